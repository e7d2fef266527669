/*
 * Runs an upload-then-publish flow for a video. Progress goes out over EventBus, tagged with
 * localId. A successful upload response supplies videoResourceId and an optional cover URI; these
 * are copied into videoContentBean and params, and params is then sent through putReply with
 * PublishVideoCallBack. On a code-0 publish response, the bean is serialized into a
 * VideoInvisibleContentEntity keyed by the returned id and inserted into the invisible-content
 * database on the IO dispatcher. Separately, if needUpdate is set and updateId is positive, the
 * old row is deleted before the PublishVideoRsp stamped with localId is posted. params and
 * videoContentBean are mutable state written in onSuccess and read later by the publish callback,
 * so that order must hold.
 */
package com.example.myapplication.main.video.upload

import android.text.TextUtils
import cn.torsavio.log.MarsLogger
import com.calnotra.permit.util.UserSession
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.base.net.OkRequest
import com.example.myapplication.bean.VideoContentBean
import com.example.myapplication.main.api.PostRequest
import com.example.myapplication.main.video.bean.PublishVideoRsp
import com.example.myapplication.main.video.bean.UploadProgressRsp
import com.example.myapplication.main.video.bean.UploadVideoErrorRsp
import com.example.myapplication.main.video.bean.UploadVideoRsp
import com.example.myapplication.main.video.bean.VideoInvisibleContentEntity
import com.example.myapplication.main.video.database.VideoContentDatabaseProvider
import com.example.myapplication.main.video.database.VideoInvisibleContentDatabaseProvider
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONObject

internal class UploadVideoCallBack(
    val params: JSONObject,
    val localId : Long,
    val videoContentBean: VideoContentBean,
    val needUpdate: Boolean,
    val updateId : Long
) : UploadCallback {

    override fun onStart() {
        UploadStateHolder.state = UPLOADSTATE.IDLE
        EventBus.getDefault().post(UploadVideoErrorRsp(localId))
    }

    override fun onProgress(current: Long, total: Long, done: Boolean) {
        // Keeps the latest current value, converted with toInt(), in the shared holder for other
        // readers of uploadCount.
        UploadStateHolder.uploadCount = current.toInt()
        EventBus.getDefault().post(
            UploadProgressRsp(current, total, done, localId)
        )
    }

    /**
     * The publish request goes out only when both data and videoResourceId are present; every
     * other outcome here posts an upload error.
     */
    override fun onSuccess(body: ResponseBody?) {
        var videoResourceId: Long? = null
        body?.let {
            // string() consumes the body, so the text is read once and reused for the log and for
            // Gson.
            val s = it.string()
            MarsLogger.debug("onResponse $s")
            val rsp: UploadVideoRsp = Gson().fromJson(s, UploadVideoRsp::class.java)
            MarsLogger.debug("onResponse rsp $rsp")
            rsp.data?.let { data ->
                videoResourceId = data.videoResourceId
                videoResourceId?.let { data ->
                    videoContentBean.videoResourceId = data.toString()
                    params.put("resourceId", data.toString())
                    // coverImgUrl is put only when coverUri is non-null; otherwise params keeps
                    // whatever it already held under that key.
                    rsp?.data?.let { d ->
                        d.coverUri?.let { cu ->
                            params.put("coverImgUrl", cu)
                        }
                    }

                    MarsLogger.debug("准备请求发布 $params")
                    // The publish outcome, including the state reset, is handled by
                    // PublishVideoCallBack.
                    PostRequest.getInstance()
                        .putReply(
                            OkRequest(MainApp.getApp()),
                            params,
                            PublishVideoCallBack()
                        )
                }
            }
            // Reached when the response parsed but lacked data or videoResourceId, so no publish
            // request was made.
            if (videoResourceId == null) {
                MarsLogger.debug("rsp data videoResourceId null")
                UploadStateHolder.state = UPLOADSTATE.IDLE
                EventBus.getDefault()
                    .post(
                        UploadVideoErrorRsp(localId)
                    )
            }
        }

        if (body == null) {
            UploadStateHolder.state = UPLOADSTATE.IDLE
            EventBus.getDefault()
                .post(
                    UploadVideoErrorRsp(localId)
                )
        }
    }


    /**
     * Inner class so it can read localId, videoContentBean, needUpdate and updateId from the
     * enclosing callback.
     */
    internal inner class PublishVideoCallBack : ApiCallback<String>() {

        /**
         * Holds the published record that is built from the bean.
         */
        private val contentDatabase by lazy {
            VideoInvisibleContentDatabaseProvider(MainApp.getApp())
        }

        /**
         * Used only to delete the replaced row when needUpdate is set.
         */
        private val uploadDatabase by lazy {
            VideoContentDatabaseProvider(MainApp.getApp())
        }

        override fun onFailed(code: Int, message: String?) {
            super.onFailed(code, message)
            MarsLogger.debug("发布视频失败 : $message")
            EventBus.getDefault().post(UploadVideoErrorRsp(localId))
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

        override fun onError(e: Exception?) {
            super.onError(e)
            MarsLogger.debug("发布视频失败 : ${e?.message}")
            EventBus.getDefault().post(UploadVideoErrorRsp(localId))
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

        override fun onResponse(message: String?) {
            super.onResponse(message)
            message?.let { m ->
                MarsLogger.debug("发布视频回调：${m}")
                val rsp = Gson().fromJson<PublishVideoRsp>(message, PublishVideoRsp::class.java)
                rsp?.let {
                    // Only code 0 is success; any other code is posted as UploadVideoErrorRsp with
                    // the server's code and message.
                    if (it.code == 0) {
                        rsp?.let { r ->
                            r.data?.let {
                                // The local record is written only when the server returned a
                                // non-null id, which becomes the entity's externalId.
                                it.id?.let { id ->
                                    GlobalScope.launch(Dispatchers.IO) {
                                        // 判断当前是否已经存在记录
                                        if (videoContentBean.id == null) {
                                            // A timestamp id is assigned only when the bean has
                                            // none, so an existing record keeps its key.
                                            videoContentBean.id = System.currentTimeMillis()
                                        }
                                        videoContentBean.lastModifiedTime = System.currentTimeMillis()
                                        MarsLogger.debug("insertInvisibleBean")
                                        // Only logs the missing user; the insert still proceeds.
                                        if (UserSession.getUser() == null || TextUtils.isEmpty(UserSession.getUser().userId)) {
                                            MarsLogger.debug("insertInvisibleBean 无法取到userid")
                                        }
                                        // Falls back to an empty userId when there is no user or
                                        // no userId.
                                        val userId = UserSession.getUser()?.userId ?: ""
                                        val entity =
                                            VideoInvisibleContentEntity(
                                                bean = Gson().toJson(videoContentBean),
                                                id = videoContentBean.id,
                                                externalId = id,
                                                userId = userId,
                                                lastModifiedTime = videoContentBean.lastModifiedTime
                                            )
                                        MarsLogger.debug("insertInvisibleBean $entity")

                                        // This insert runs in its own coroutine and has no
                                        // ordering relative to the delete and post below.
                                        contentDatabase.dao.insert(
                                            entity
                                        )
                                    }
                                }
                            }
                        }
                        rsp.apply {
                            // Stamps seqId with localId so subscribers can match the response to
                            // their item.
                            seqId = localId
                        }
                        // Both conditions must hold; updateId 0 or negative skips deletion and
                        // posts immediately.
                        if (needUpdate && updateId > 0L) {
                            // 先删除 ， 然后再发送成功视图，
                            GlobalScope.launch(Dispatchers.IO) {
                                // The delete and then the post run in sequence on the IO
                                // dispatcher, so the success event arrives on an IO thread after
                                // the old row is gone.
                                uploadDatabase.dao.deleteById(updateId)
                                EventBus.getDefault().post(
                                    rsp
                                )
                            }
                        } else {
                            EventBus.getDefault().post(
                                rsp
                            )
                        }
                    } else {
                        EventBus.getDefault().post(
                            UploadVideoErrorRsp(it.code, it.message, localId)
                        )
                    }
                }
            }
            if (message == null) {
                MarsLogger.debug("发布视频回调为空")
                // A null body posts the plain upload error carrying only localId.
                EventBus.getDefault().post(UploadVideoErrorRsp(localId))
            }
            // The reset runs right after launching the coroutines, so the state can be IDLE while
            // the insert or delete is still running.
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }
    }
}
