/*
 * Handles the result of a cover image upload and chains it into an edit request. Upload progress
 * and failures go out on EventBus tagged with videoId, while UploadStateHolder holds the shared
 * upload state. When the upload response lists an image, its first originalUrl is put into the
 * caller's params, and those params are sent through postComment. EditCoverCallback then posts
 * either the parsed EditVideoRsp, after an optional cache deletion on an IO coroutine, or an
 * EditVideoErrorRsp, and resets the state to IDLE.
 */
package com.example.myapplication.main.video.upload

import cn.torsavio.log.MarsLogger
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.main.api.PostRequest
import com.example.myapplication.main.video.bean.EditVideoErrorRsp
import com.example.myapplication.main.video.bean.EditVideoRsp
import com.example.myapplication.main.video.bean.UploadProgressRsp
import com.example.myapplication.main.video.bean.UploadVideoCoverRsp
import com.example.myapplication.main.video.bean.UploadVideoErrorRsp
import com.example.myapplication.main.video.database.VideoContentDatabaseProvider
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * 封面上传回调类。
 */
class CoverUploadCallback(
    val params: JSONObject,
    val videoId: Long,
    val isCacheEnabled: Boolean,
    val cacheTime: Long
) : UploadCallback {
    override fun onStart() {
        UploadStateHolder.state = UPLOADSTATE.IDLE
        EventBus.getDefault().post(UploadVideoErrorRsp(videoId))
    }

    override fun onProgress(currentSize: Long, totalSize: Long, isFirst: Boolean) {
        // Long.toInt keeps only the low 32 bits, so a currentSize above Int.MAX_VALUE, such as
        // 3,000,000,000, is stored as a negative number.
        UploadStateHolder.uploadCount = currentSize.toInt()
        EventBus.getDefault().post(
            UploadProgressRsp(
                currentSize,
                totalSize, isFirst, videoId
            )
        )
    }

    override fun onSuccess(body: ResponseBody?) {
        body?.let {
            // OkHttp lets a ResponseBody be read only once, so the text is kept in a local and
            // used for both logging and parsing.
            val string = it.string()
            MarsLogger.debug("onResponse $string")
            val rsp: UploadVideoCoverRsp? = Gson().fromJson(string, UploadVideoCoverRsp::class.java)
            MarsLogger.debug("onResponse rsp $rsp")
            rsp?.data?.let { list ->
                if (list.isNotEmpty()) {
                    // Only the first entry is used; if its originalUrl is null, params go out
                    // without a new coverImgUrl.
                    list[0].originalUrl?.let {
                        params.put("coverImgUrl", it)
                    }
                    // Inside these lambdas, this is still the outer callback, so EditCoverCallback
                    // can read videoId, isCacheEnabled and cacheTime from it.
                    PostRequest.getInstance().postComment(
                        MainApp.getApp(),
                        params,
                        EditCoverCallback(
                            this
                        )
                    )
                }
            }
            // A missing or empty list sends no edit request and posts an error.
            if (rsp?.data.isNullOrEmpty()) {
                MarsLogger.debug("发布失败 rsp $rsp")
                UploadStateHolder.state = UPLOADSTATE.IDLE
                EventBus.getDefault().post(UploadVideoErrorRsp(videoId))
            }
        }

        // A null body skips the let block above, so this is the only failure handling for that
        // case.
        if (body == null) {
            UploadStateHolder.state = UPLOADSTATE.IDLE
            EventBus.getDefault().post(UploadVideoErrorRsp(videoId))
        }
    }

    class EditCoverCallback(private val uploader: CoverUploadCallback) :
        ApiCallback<String?>() {
        val database by lazy {
            VideoContentDatabaseProvider(MainApp.getApp())
        }
        override fun onFailed(code: Int, msg: String?) {
            super.onFailed(code, msg)
            EventBus.getDefault().post(EditVideoErrorRsp(uploader.videoId))
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

        override fun onError(e: Exception?) {
            super.onError(e)
            EventBus.getDefault().post(EditVideoErrorRsp(uploader.videoId))
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

        /**
         * A code of 0 means success; any other code is posted as EditVideoErrorRsp with the
         * server's code and message.
         */
        override fun showMessage(string: String?) {
            super.showMessage(string)
            string?.let { json ->
                val rsp = Gson().fromJson(json, EditVideoRsp::class.java)
                rsp?.let { rsp ->
                    if (rsp.code != 0) {
                        EventBus.getDefault()
                            .post(EditVideoErrorRsp(rsp.code, rsp.message, uploader.videoId))
                    } else {
                        rsp.seqId = uploader.videoId
                        // 需要更新缓存记录时，先在后台线程写库再发送结果
                        if (uploader.isCacheEnabled && uploader.cacheTime > 0) {
                            // The coroutine posts rsp only after deleteById returns, while the
                            // state below is set to IDLE at once on the calling thread. With a
                            // cacheTime of 0, the delete is skipped and rsp is posted directly.
                            GlobalScope.launch(Dispatchers.IO) {
                                database.dao.deleteById(uploader.cacheTime)
                                EventBus.getDefault().post(rsp)
                            }
                        } else {
                            EventBus.getDefault().post(rsp)
                        }
                    }
                }
            }
            if (string == null) {
                EventBus.getDefault().post(EditVideoErrorRsp(-1, null, uploader.videoId))
            }
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }
    }
}
