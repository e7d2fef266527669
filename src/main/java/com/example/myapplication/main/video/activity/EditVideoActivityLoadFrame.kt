/*
 * Saves a bitmap as the video cover and, on success, points the activity's cover at it. A new
 * image file is created first, and the write runs on the IO dispatcher inside async. Only a true
 * result updates cropPath and the bean's coverLocalPath, and only then is the cover view
 * refreshed.
 */
package com.example.myapplication.main.video.activity

import android.app.Activity
import android.graphics.Bitmap
import cn.finalteam.rxgalleryfinal.utils.MediaUtils
import cn.torsavio.log.MarsLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.runLoadFrame(activity: EditVideoActivity, resource: Bitmap) {
    // 保存封面
    val file = MediaUtils.createImageFile(activity.getActivity() as Activity) /* = java.io.File */
    val job  = async { /* kotlinx.coroutines.Deferred<T> */
        withContext(Dispatchers.IO) {
            runSaveFrame(activity, resource, file)
        }
    }
    if (job.await()) {
        activity.cropPath = file.absolutePath
        MarsLogger.debug("视频帧地址:${file}")
        activity.videoContentBean.coverLocalPath = activity.cropPath
        activity.setCropImageToCover(activity.videoContentBean.coverLocalPath)
    }
}
