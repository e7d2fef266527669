/*
 * Uploads a video or a cover in the background after it first fetches a LicenseConfig through
 * ConfigRequest.loadSettings. The worker sets UploadStateHolder to UPLOADING only when that
 * callback succeeds with a non-null config. It then picks a branch by type: 1 or 2 uploads the
 * video file, and any other value uploads only the cover. Any outcome that reaches a listener's
 * onUploadError or onUploadFailure runs PublishVideoWork.onFinished through invokeUploadCallback.
 * The other outcomes, a missing path and a failed settings request are all sent to
 * UploadErrorReporter.reportError with the request sequence.
 */
package com.example.myapplication.main.video.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import cn.torsavio.config.LicenseConfig
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.VideoContentBean
import com.example.myapplication.main.api.ConfigRequest
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import org.json.JSONObject

class VolcVideoUploadWork(context: Context, workParams: WorkerParameters) : Worker(context, workParams) {

    override fun doWork(): Result {
        // 获取输入数据
        val coverFilePath = inputData.getString("coverFilePath")
        val videoFilePath = inputData.getString("videoFilePath")
        val paramsString = inputData.getString("params")
        val requestSeq = inputData.getLong("uploadingRequestSeq", System.currentTimeMillis())
        val isFromDraft = inputData.getBoolean("isFromDraft", false)
        val draftId = inputData.getLong("draftId", -1L)
        // A missing type defaults to 1, so the job takes the video branch.
        val type = inputData.getInt("type", 1)

        val params = JSONObject(paramsString)
        
        val videoContentJsonString = inputData.getString("videoContentJson")
        // Video content is optional here, and without the JSON a null bean is passed on to
        // PublishVideoWork.
        val videoContentBean: VideoContentBean? = if (videoContentJsonString != null) {
            Gson().fromJson(videoContentJsonString, VideoContentBean::class.java)
        } else {
            null
        }

        // 获取配置并上传
        ConfigRequest.getInstance().loadSettings(HttpParams(), object : ApiCallback<LicenseConfig>() {
            override fun onSuccess(t: LicenseConfig?) {
                super.onSuccess(t)
                // A successful response with a null config is treated the same as a failed
                // request.
                if (t != null) {
                    UploadStateHolder.state = UPLOADSTATE.UPLOADING
                    UploadStateHolder.uploadCount = 0

                    // For example, type 3 takes the cover branch, and if that job has no cover
                    // path it only reports an error for requestSeq.
                    if (type == 1 || type == 2) {
                        videoFilePath?.let {
                            uploadVolcVideo(t, coverFilePath, it, params, requestSeq, videoContentBean, isFromDraft, draftId, type)
                        } ?: UploadErrorReporter.reportError(requestSeq)
                    } else {
                        coverFilePath?.let {
                            uploadVolcCover(t, it, params, requestSeq, videoContentBean, isFromDraft, draftId, type)
                        } ?: UploadErrorReporter.reportError(requestSeq)
                    }
                } else {
                    UploadErrorReporter.reportError(requestSeq)
                }
            }

            override fun onFailed(code: Int, msg: String?) {
                super.onFailed(code, msg)
                UploadErrorReporter.reportError(requestSeq)
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                UploadErrorReporter.reportError(requestSeq)
            }
        })

        // This return value does not depend on anything the settings callback or the upload
        // listeners do.
        return Result.success()
    }

    private fun uploadVolcVideo(
        config: LicenseConfig,
        coverFilePath: String?,
        videoFilePath: String,
        params: JSONObject,
        requestSeq: Long,
        videoContentBean: VideoContentBean?,
        isFromDraft: Boolean,
        draftId: Long,
        type: Int
    ) {
        uploadVideo(config, requestSeq, params, coverFilePath, videoFilePath, object : UploadResultListener {
            override fun onUploadFinish() {
                UploadErrorReporter.reportError(requestSeq)
            }

            // The cover upload starts only from here, and it receives the videoId from the video
            // listener. With no cover path, publishing goes ahead with a null cover uri.
            override fun onUploadError(videoId: String) {
                coverFilePath?.let { coverPath ->
                    uploadCoverImage(params, config, coverPath, object : UploadStatusListener {
                        override fun onUploadSuccess() {
                            UploadErrorReporter.reportError(requestSeq)
                        }

                        // The coverUri given to this callback is passed to invokeUploadCallback
                        // together with the videoId from the video step.
                        override fun onUploadFailure(coverUri: String) {
                            invokeUploadCallback(videoId, coverUri,
                                PublishVideoWork(requestSeq, videoContentBean, params, isFromDraft, draftId, type)
                            )
                        }
                    })
                } ?: run {
                    invokeUploadCallback(videoId, null,
                        PublishVideoWork(requestSeq, videoContentBean, params, isFromDraft, draftId, type)
                    )
                }
            }
        })
    }

    private fun uploadVolcCover(
        config: LicenseConfig,
        coverFilePath: String,
        params: JSONObject,
        requestSeq: Long,
        videoContentBean: VideoContentBean?,
        isFromDraft: Boolean,
        draftId: Long,
        type: Int
    ) {
        uploadCoverImage(params, config, coverFilePath, object : UploadStatusListener {
            override fun onUploadSuccess() {
                UploadErrorReporter.reportError(requestSeq)
            }

            override fun onUploadFailure(coverUri: String) {
                // The video id is null because this branch uploads no video.
                invokeUploadCallback(null, coverUri,
                    PublishVideoWork(requestSeq, videoContentBean, params, isFromDraft, draftId, type)
                )
            }
        })
    }
    
    // videoId 与 coverUri 此处未使用，只触发发布回调
    private fun invokeUploadCallback(videoId: String?, coverUri: String?, publishWork: FinishListener?) {
        // If publishWork is null, this call does nothing.
        publishWork?.onFinished()
    }
    
    /**
     * PublishVideoWork instances are passed where this type is expected, so their onFinished is
     * the last step of each upload chain that ends in publishing.
     */
    interface FinishListener {
        fun onFinished()
    }
}
