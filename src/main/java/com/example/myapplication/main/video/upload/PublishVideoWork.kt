/*
 * Sends a prepared publish or edit request once an upload reports it has finished, then turns the
 * server's reply into EventBus events. Mode 1 sends params through putReply with
 * PublishVideoCallback, modes 2 and 3 send them through postComment with EditVideoCallback, and
 * any other mode sends nothing. Both callbacks keep the work object so they can read videoKey,
 * isCacheEnabled and cacheTime. On code 0, the reply is tagged with videoKey as its seqId, the
 * cached record keyed by cacheTime may be deleted on an IO coroutine, and the reply is posted;
 * showMessage then sets UploadStateHolder.state to IDLE.
 */
package com.example.myapplication.main.video.upload

import cn.torsavio.log.MarsLogger
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.base.net.OkRequest
import com.example.myapplication.bean.VideoContentBean
import com.example.myapplication.main.api.PostRequest
import com.example.myapplication.main.video.bean.EditVideoErrorRsp
import com.example.myapplication.main.video.bean.EditVideoRsp
import com.example.myapplication.main.video.bean.PublishVideoRsp
import com.example.myapplication.main.video.bean.UploadVideoErrorRsp
import com.example.myapplication.main.video.database.VideoContentDatabaseProvider
import com.example.myapplication.main.video.database.VideoInvisibleContentDatabaseProvider
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 视频发布工作器：保存一次视频发布/编辑所需的上下文。
 *
 * 包含以下关键信息：
 * - 本次操作对应的视频标识（videoKey）
 * - 视频内容实体（videoContent）
 * - 发布 JSON 参数（params）
 * - 成功后是否需要更新缓存记录（isCacheEnabled + cacheTime）
 * - 本次操作模式（mode：1=发布，2、3=编辑）
 */
class PublishVideoWork(
    val videoKey: Long,
    private val videoContent: VideoContentBean?,
    private val params: JSONObject,
    /* 成功后是否需要更新缓存记录 */
    val isCacheEnabled: Boolean,
    val cacheTime: Long,
    private val mode: Int,
) : VolcVideoUploadWork.FinishListener {

    override fun onFinished() {
        // 根据模式发起发布或编辑请求
        if (mode == 1) {
            // Mode 1 needs a non-null videoContent; a null one throws NullPointerException here
            // before any request is sent.
            videoContent!!.videoResourceId = null
            MarsLogger.debug("准备请求发布 $params")
            // The publish path builds its own OkRequest from the app context, while the edit path
            // passes the context directly.
            PostRequest.getInstance().putReply(OkRequest(MainApp.getApp()), params,
                    PublishVideoCallback(this)
            )
        } else if (mode == 2 || mode == 3) {
            PostRequest.getInstance().postComment(MainApp.getApp(), params, EditVideoCallback(this))
        }
    }

    class PublishVideoCallback(private val work: PublishVideoWork) : ApiCallback<String?>() {
        private val videoDatabase by lazy {
            VideoInvisibleContentDatabaseProvider(MainApp.getApp())
        }

        val database by lazy {
            VideoContentDatabaseProvider(MainApp.getApp())
        }

        /**
         * Transport-level failures are logged and handed to UploadErrorReporter with videoKey
         * rather than posted here.
         */
        override fun onFailed(code: Int, msg: String?) {
            super.onFailed(code, msg)
            MarsLogger.debug("发布视频失败 : $msg")
            UploadErrorReporter.reportError(work.videoKey)
        }

        override fun onError(e: Exception?) {
            super.onError(e)
            MarsLogger.debug("发布视频失败 : ${e?.message}")
            UploadErrorReporter.reportError(work.videoKey)
        }

        override fun showMessage(string: String?) {
            super.showMessage(string)
            string?.let { json ->
                MarsLogger.debug("发布视频回调：$json")
                val rsp = Gson().fromJson(json, PublishVideoRsp::class.java)
                rsp?.let { rsp ->
                    if (rsp.code != 0) {
                        // Publish errors are posted as UploadVideoErrorRsp, not EditVideoErrorRsp,
                        // and carry the server's code and message.
                        EventBus.getDefault().post(UploadVideoErrorRsp(rsp.code, rsp.message, work.videoKey))
                    } else {
                        rsp.data?.id
                        // seqId lets subscribers match this reply to the upload that produced it.
                        rsp.seqId = work.videoKey
                        // 需要更新缓存记录时，先在后台线程写库再发送结果
                        if (work.isCacheEnabled && work.cacheTime > 0) {
                            // deleteById runs before rsp is posted, so subscribers get the reply
                            // only after the cached record is gone; the IDLE state below is set
                            // without waiting for this.
                            GlobalScope.launch(Dispatchers.IO) {
                                database.dao.deleteById(work.cacheTime)
                                EventBus.getDefault().post(rsp)
                            }
                        } else {
                            EventBus.getDefault().post(rsp)
                        }
                    }
                }
            }
            if (string == null) {
                MarsLogger.debug("发布视频回调为空")
                UploadErrorReporter.reportError(work.videoKey)
            }
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }
    }

    class EditVideoCallback(private val work: PublishVideoWork) : ApiCallback<String?>() {
        val database by lazy {
            VideoContentDatabaseProvider(MainApp.getApp())
        }

        /**
         * onFailed only reports through UploadErrorReporter, whereas onError posts
         * EditVideoErrorRsp itself and resets the state to IDLE.
         */
        override fun onFailed(code: Int, msg: String?) {
            super.onFailed(code, msg)
            UploadErrorReporter.reportError(work.videoKey)
        }

        override fun onError(e: Exception?) {
            super.onError(e)
            EventBus.getDefault().post(EditVideoErrorRsp(work.videoKey))
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

        override fun showMessage(string: String?) {
            super.showMessage(string)
            string?.let { json ->
                MarsLogger.debug("视频回调：$json")
                val rsp = Gson().fromJson(json, EditVideoRsp::class.java)
                rsp?.let { rsp ->
                    if (rsp.code != 0) {
                        EventBus.getDefault().post(EditVideoErrorRsp(rsp.code, rsp.message, work.videoKey))
                    } else {
                        // This follows the same success path as the publish callback: seqId is
                        // set, then the optional cache deletion happens before the post.
                        rsp.seqId = work.videoKey
                        // 需要更新缓存记录时，先在后台线程写库再发送结果
                        if (work.isCacheEnabled && work.cacheTime > 0) {
                            GlobalScope.launch(Dispatchers.IO) {
                                database.dao.deleteById(work.cacheTime)
                                EventBus.getDefault().post(rsp)
                            }
                        } else {
                            EventBus.getDefault().post(rsp)
                        }
                    }
                }
            }
            // A null body goes to UploadErrorReporter, while a non-null body that parses to null
            // produces no event.
            if (string == null) {
                UploadErrorReporter.reportError(work.videoKey)
            }
            // Runs for every showMessage outcome, including error codes and null bodies.
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }
    }
}
