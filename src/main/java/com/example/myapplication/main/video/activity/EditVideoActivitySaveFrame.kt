/*
 * Writes the bitmap to the file through the activity's saveBitmap, logs completion whatever the
 * outcome, and returns saveBitmap's result.
 */
package com.example.myapplication.main.video.activity

import android.graphics.Bitmap
import cn.torsavio.log.MarsLogger
import java.io.File

internal fun runSaveFrame(
        activity: EditVideoActivity,
        resource: Bitmap,
        file: File,
    ):Boolean{
    val b = activity.saveBitmap(resource, file)
    MarsLogger.debug("视频帧保存完成。")
    return b
}
