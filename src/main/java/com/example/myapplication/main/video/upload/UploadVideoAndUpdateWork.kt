/*
 * A WorkManager worker that uploads a video, and a cover if one is given, through
 * uploadVideoWithCover with an UploadVideoAndUpdateCallBack. It follows the same input keys and
 * UploadStateHolder steps as the publish worker but needs no VideoContentBean. With no video path,
 * the state goes to IDLE and nothing is uploaded.
 */
package com.example.myapplication.main.video.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.json.JSONObject

class UploadVideoAndUpdateWork(context: Context, workParams: WorkerParameters) : Worker(context, workParams) {

    override fun doWork(): Result {
        // 获取输入数据
        val coverFilePath = inputData.getString("coverFilePath")
        val videoFilePath = inputData.getString("videoFilePath")
        val paramsString = inputData.getString("params")
        val requestSeq = inputData.getLong("uploadingRequestSeq", System.currentTimeMillis())
        val isFromDraft = inputData.getBoolean("isFromDraft", false)
        // When no draft id is supplied, it defaults to -1 and is forwarded to the callback
        // unchanged.
        val draftId = inputData.getLong("draftId", -1L)

        val params = JSONObject(paramsString)

        videoFilePath?.let {
            // 更新上传状态
            UploadStateHolder.state = UPLOADSTATE.UPLOADING
            UploadStateHolder.uploadCount = 0

            // 调用实际的上传逻辑
            uploadVideoAndUpdate(coverFilePath, it, params, requestSeq, isFromDraft, draftId)
        }

        if (videoFilePath == null) {
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

        return Result.success()
    }

    private fun uploadVideoAndUpdate(coverFilePath: String?, videoFilePath: String, params: JSONObject, requestSeq: Long, isFromDraft: Boolean, draftId: Long) {
        uploadVideoWithCover(coverFilePath, videoFilePath,
            UploadVideoAndUpdateCallBack(params, requestSeq, isFromDraft, draftId)
        )
    }
}
