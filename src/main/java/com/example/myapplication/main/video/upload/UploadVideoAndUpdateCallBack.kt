/*
 * Handles the callbacks for a video upload whose resource is then attached to an edit request.
 * Progress is forwarded over EventBus, tagged with localId. When the upload succeeds, the parsed
 * videoResourceId and optional cover URI are written into the shared params object, and that
 * object is posted through postComment with the inner EditVideoCallBack. That inner callback
 * reports the edit's outcome. A code-0 response is stamped with localId and posted, after first
 * deleting the updateId row when needUpdate is set. The failure paths reset
 * UploadStateHolder.state to IDLE and post an error event carrying localId.
 */
package com.example.myapplication.main.video.upload

import cn.torsavio.log.MarsLogger
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.main.api.PostRequest
import com.example.myapplication.main.video.bean.EditVideoErrorRsp
import com.example.myapplication.main.video.bean.EditVideoRsp
import com.example.myapplication.main.video.bean.UploadProgressRsp
import com.example.myapplication.main.video.bean.UploadVideoErrorRsp
import com.example.myapplication.main.video.bean.UploadVideoRsp
import com.example.myapplication.main.video.database.VideoContentDatabaseProvider
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * 当前类主要是用于更新 ， 先上传视频， 接着上传 ， 然后修改
 */
class UploadVideoAndUpdateCallBack(
    val params: JSONObject,
    val localId : Long,
    val needUpdate: Boolean,
    val updateId : Long
) : UploadCallback {

    override fun onStart() {
        UploadStateHolder.state = UPLOADSTATE.IDLE
        EventBus.getDefault().post(UploadVideoErrorRsp(localId))
    }

    override fun onProgress(current: Long, total: Long, done: Boolean) {
        // Stores the latest current value, converted with toInt(), in the shared holder so code
        // reading uploadCount sees the newest progress.
        UploadStateHolder.uploadCount = current.toInt()
        EventBus.getDefault().post(
            UploadProgressRsp(current, total, done, localId)
        )
    }

    /**
     * A resource id is taken only when both data and its videoResourceId are non-null, and only
     * then is the edit request sent.
     */
    override fun onSuccess(body: ResponseBody?) {
        var videoResourceId: Long? = null
        body?.let {
            // ResponseBody.string() consumes the body, so the text is kept in s for both logging
            // and parsing.
            val s = it.string()
            MarsLogger.debug("onResponse $s")
            val rsp = Gson().fromJson(s, UploadVideoRsp::class.java)
            rsp.data?.let { data ->
                videoResourceId = data.videoResourceId
                videoResourceId?.let { data ->
                    params.put("resourceId", data)
                    rsp?.data?.let { d ->
                        d.coverUri?.let { cu ->
                            params.put("coverImgUrl", cu)
                        }
                    }
                    // From here the outcome is reported by EditVideoCallBack, which is why this
                    // path does not reset the upload state itself.
                    PostRequest.getInstance()
                        .postComment(
                            MainApp.getApp(),
                            params,
                            EditVideoCallBack()
                        )
                }
            }
            // Covers a response that parsed but had no data or no videoResourceId: the edit is not
            // sent and an upload error is posted instead.
            if (videoResourceId == null) {
                UploadStateHolder.state = UPLOADSTATE.IDLE
                EventBus.getDefault()
                    .post(
                        UploadVideoErrorRsp(localId)
                    )
            }
        }
        // A null body is treated the same as a failed upload.
        if (body == null) {
            UploadStateHolder.state = UPLOADSTATE.IDLE
            EventBus.getDefault()
                .post(
                    UploadVideoErrorRsp(localId)
                )
        }
    }

    /**
     * Inner class so it can read localId, needUpdate and updateId of the enclosing callback.
     */
    internal inner class EditVideoCallBack(): ApiCallback<String>() {

        /**
         * Created lazily, so the database provider is built only when a successful edit has to
         * delete a row.
         */
        private val database by lazy {
            VideoContentDatabaseProvider(MainApp.getApp())
        }

        override fun onFailed(code: Int, message: String?) {
            super.onFailed(code, message)
            EventBus.getDefault().post(EditVideoErrorRsp(localId))
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

        override fun onError(e: Exception?) {
            super.onError(e)
            EventBus.getDefault().post(EditVideoErrorRsp(localId))
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

        override fun onResponse(message: String?) {
            super.onResponse(message)
            message?.let { m ->
                MarsLogger.debug("视频回调：${m}")
                val rsp = Gson().fromJson<EditVideoRsp>(message, EditVideoRsp::class.java)
                rsp?.let {
                    // Only code 0 counts as success; any other code is posted as EditVideoErrorRsp
                    // with the server's code and message.
                    if (it.code == 0) {
                        it.apply {
                            seqId = localId
                        }
                        // Both conditions must hold; for example, needUpdate true with updateId 0
                        // skips deletion and posts straight away.
                        if (needUpdate && updateId > 0L) {
                            // 先删除 ， 然后再发送成功视图，
                            GlobalScope.launch(Dispatchers.IO) {
                                // The delete and the post run in order inside one IO coroutine, so
                                // subscribers get the success event only after the old row is
                                // removed, and they receive it on an IO thread.
                                database.dao.deleteById(updateId)
                                EventBus.getDefault().post(
                                    it
                                )
                            }
                        } else {
                            EventBus.getDefault().post(
                                it
                            )
                        }
                    } else {
                        EventBus.getDefault().post(
                            EditVideoErrorRsp(it.code, it.message, localId)
                        )
                    }
                }
            }
            if (message == null) {
                // A missing body is reported with code -1.
                EventBus.getDefault().post(EditVideoErrorRsp(-1, null, localId))
            }
            // This reset runs right after the coroutine is launched, not after it finishes, so the
            // state can be IDLE while the deletion is still running.
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

    }
}
