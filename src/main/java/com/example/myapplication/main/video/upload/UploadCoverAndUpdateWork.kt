/*
 * A WorkManager worker that reads a cover path, JSON params, a request sequence and draft info
 * from its input data, marks the shared UploadStateHolder as uploading with its count reset to 0,
 * and passes the cover to uploadCover with a CoverUploadCallback built from the other values; with
 * no cover path it only sets the holder back to IDLE.
 */
package com.example.myapplication.main.video.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.json.JSONObject

class UploadCoverAndUpdateWork(context: Context, workParams: WorkerParameters) : Worker(context, workParams) {

    override fun doWork(): Result {
        // 获取输入数据
        val coverFilePath = inputData.getString("coverFilePath")
        val paramsString = inputData.getString("params")
        // With no sequence in the input, the current time in milliseconds is used, so each run of
        // such a job gets a new value.
        val requestSeq = inputData.getLong("uploadingRequestSeq", System.currentTimeMillis())
        val isFromDraft = inputData.getBoolean("isFromDraft", false)
        val draftId = inputData.getLong("draftId", -1L)

        val params = JSONObject(paramsString)

        coverFilePath?.let {
            // 更新上传状态
            UploadStateHolder.state = UPLOADSTATE.UPLOADING
            UploadStateHolder.uploadCount = 0

            // 调用实际的上传逻辑
            uploadCover(it, params, requestSeq, isFromDraft, draftId)
        }

        // Only a missing cover path reaches this; the result below is success either way.
        if (coverFilePath == null) {
            UploadStateHolder.state = UPLOADSTATE.IDLE
        }

        return Result.success()
    }

    private fun uploadCover(coverFilePath: String, params: JSONObject, requestSeq: Long, isFromDraft: Boolean, draftId: Long) {
        uploadCover(
            coverFilePath,
            CoverUploadCallback(params, requestSeq, isFromDraft, draftId)
        )
    }
}
