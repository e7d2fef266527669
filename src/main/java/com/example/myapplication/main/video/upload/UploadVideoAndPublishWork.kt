/*
 * A WorkManager worker that takes a video path, an optional cover path, JSON params and a
 * VideoContentBean serialized as JSON, then starts uploadVideoWithCover with an
 * UploadVideoCallBack. That callback carries the params, request sequence, parsed bean and draft
 * fields. The shared UploadStateHolder is set to UPLOADING with a zero count before the upload
 * starts. If there is no video path, it goes to IDLE and nothing is uploaded.
 */
package com.example.myapplication.main.video.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.example.myapplication.bean.VideoContentBean
import com.google.gson.Gson
import org.json.JSONObject

class UploadVideoAndPublishWork(context: Context, workParams: WorkerParameters) : Worker(context, workParams) {

    override fun doWork(): Result {
        // 获取输入数据
        val coverFilePath = inputData.getString("coverFilePath")
        val videoFilePath = inputData.getString("videoFilePath")
        val paramsString = inputData.getString("params")
        val videoContentJsonString = inputData.getString("videoContentJson")
        val requestSeq = inputData.getLong("uploadingRequestSeq", System.currentTimeMillis())
        val isFromDraft = inputData.getBoolean("isFromDraft", false)
        val draftId = inputData.getLong("draftId", -1L)

        val params = JSONObject(paramsString)
        // Gson rebuilds the bean from the JSON string that came in through the input data, and it
        // is parsed before the path is checked.
        val videoContentBean = Gson().fromJson(videoContentJsonString, VideoContentBean::class.java)

        videoFilePath?.let {
            // 更新上传状态
            UploadStateHolder.state = UPLOADSTATE.UPLOADING
            UploadStateHolder.uploadCount = 0

            // 调用实际的上传逻辑
            uploadVideoAndPublish(coverFilePath, it, params, requestSeq, videoContentBean, isFromDraft, draftId)
        }

        if (videoFilePath == null) {
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }
        return Result.success()
    }

    private fun uploadVideoAndPublish(coverFilePath: String?, videoFilePath: String, params: JSONObject, requestSeq: Long, videoContentBean: VideoContentBean, isFromDraft: Boolean, draftId: Long) {
        // The cover path may still be null here, because only the video path is required to start.
        uploadVideoWithCover(coverFilePath, videoFilePath,
            UploadVideoCallBack(params, requestSeq, videoContentBean, isFromDraft, draftId)
        )
    }
}
