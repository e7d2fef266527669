/*
 * Uploads a video and its cover in two ways: through the TT uploader SDK with temporary
 * credentials taken from a LicenseConfig, or as multipart POSTs through OkHttp to the app's own
 * endpoints. In the SDK paths, a config is filled in, a listener is set and then start() is
 * called. The listener turns numbered events into progress or result callbacks and closes the
 * uploader. In the OkHttp paths, a new client is built for each call, and the file is wrapped in a
 * ProgressRequestBody whose lambda reports a whole percentage only when it grows. Video progress
 * from the SDK is also written to UploadStateHolder.uploadCount and posted on EventBus.
 */
package com.example.myapplication.main.video.upload

import cn.torsavio.config.LicenseConfig
import cn.torsavio.log.MarsLogger
import com.calnotra.permit.util.UserSession
import com.example.myapplication.base.net.ApiUrls
import com.example.myapplication.base.net.ProgressRequestBody
import com.example.myapplication.main.video.bean.UploadProgressRsp
import com.example.myapplication.main.video.bean.VolcUploadVideoRsp
import com.google.gson.Gson
import com.ss.ttuploader.TTMateInfoTop
import com.ss.ttuploader.TTMaterialUploaderConfigTop
import com.ss.ttuploader.TTMaterialUploaderListenerTop
import com.ss.ttuploader.TTMaterialUploaderTop
import com.ss.ttuploader.TTVideoInfoTop
import com.ss.ttuploader.TTVideoUploaderConfigTop
import com.ss.ttuploader.TTVideoUploaderListenerTop
import com.ss.ttuploader.TTVideoUploaderTop
import de.greenrobot.event.EventBus
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

/**
 * A new client is built on every call, with no retry on connection failure, a 30 s connect timeout
 * and two-minute read and write timeouts.
 */
internal fun createHttpClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()
        .retryOnConnectionFailure(false)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(2 * 60, TimeUnit.SECONDS)
        .writeTimeout(2 * 60, TimeUnit.SECONDS)
    val httpLogInterceptor = HttpLoggingInterceptor(OkHttpLogger())
    httpLogInterceptor.level = HttpLoggingInterceptor.Level.BODY
    return builder.build()
}

/**
 * Uploads the video file to VOD with the temporary credentials in [response].
 */
fun uploadVideo(
    response: LicenseConfig,
    videoId: Long,
    params: JSONObject,
    coverFilePath: String?,
    videoFilePath: String,
    listener: UploadResultListener?
) {
    // When the config is not valid, no SDK object is created and the listener gets onUploadFinish
    // straight away.
    if (response.isValid()) {
        // Declared outside the try so the catch can close an uploader that was created before a
        // later step threw; it stays null if the constructor itself throws.
        var tvt: TTVideoUploaderTop? = null
        try {
            tvt = TTVideoUploaderTop()
            // Inside apply, this@apply is tvt, so the listener callbacks close the same uploader
            // that was started.
            tvt.apply {
                val setting = TTVideoUploaderConfigTop()
                setting.mSecretAccessKey = response.appChannel //temporary sk
                setting.mAccessKeyId = response.appId //temporary ak
                setting.mSessionToken = response.region //temporary SessionToken
                setting.mExpiredTime = response.appName //temporary ExpiredTime
                setting.mSpace = response.licensePath //vod space name
                setting.mFilePathName = videoFilePath //file path
                // Region, host and file type are fixed; only the credentials, space and path
                // change from call to call.
                setting.mRegion = "cn-north-1"
                setting.mVideoHostName = "vod.volcengineapi.com"
                setting.mFileType = "video"

                setListener(object : TTVideoUploaderListenerTop {
                    override fun onNotify(event: Int, info: Long, ttVideoInfo: TTVideoInfoTop?) {
                        // Event 0 carries the finished video info, event 1 carries a percentage in
                        // info, and event 2 closes the uploader and reports onUploadFinish; every
                        // other code is ignored.
                        when (event) {
                            0 -> {
                                if (ttVideoInfo != null) {
                                    // When a vid is present, {"vid": vid} is stored under
                                    // "streamParams" and "resourceId" is removed from the caller's
                                    // own params object, so the caller sees the change. The vid is
                                    // then handed to the listener.
                                    var vid = ttVideoInfo.mVideoId
                                    if (vid != null) {
                                        val streamParams = JSONObject()
                                        streamParams.put("vid", vid)
                                        params.put(
                                            "streamParams",
                                            streamParams
                                        )
                                        params.remove("resourceId")
                                        listener?.onUploadError(vid)
                                    }
                                    // If ttVideoInfo itself is null, neither callback fires, but
                                    // the uploader is still closed below.
                                    if (vid == null) {
                                        listener?.onUploadFinish()
                                    }
                                }
                                this@apply.close()
                            }
                            1 -> { // progress in percent
                                // Example: info 42 sets uploadCount to 42 and posts
                                // UploadProgressRsp(42, 100, false, videoId); only info 100 sets
                                // the done flag.
                                UploadStateHolder.uploadCount = info.toInt()
                                EventBus.getDefault().post(
                                    UploadProgressRsp(
                                        info,
                                        100,
                                        info.toInt() == 100,
                                        videoId
                                    )
                                )
                            }
                            2 -> {
                                this@apply.close()
                                listener?.onUploadFinish()
                            }
                        }
                    }

                    override fun onLog(i: Int, level: Int, log: String?) {
                    }
                })
                // The config must be set before start(); results arrive later through the
                // listener.
                setUploadConfig(setting)
                start()
            }
        } catch (e: Exception) {
            // If setup or start() throws, the uploader is closed when one was created, and
            // onUploadFinish is reported.
            e.printStackTrace()
            tvt?.close()
            listener?.onUploadFinish()
        }
    } else {
        listener?.onUploadFinish()
    }
}


/**
 * 上传封面文件
 *
 * @param coverFilePath 封面文件路径
 * @param callback      回调
 */
fun uploadCover(coverFilePath: String, callback: UploadCallback?) {
    // The start time is used to log the elapsed milliseconds in both network callbacks.
    val t1 = System.currentTimeMillis()
    val file = File(coverFilePath)
    val client = createHttpClient()
    val MEDIA_TYPE_STREAM = "application/octet-stream".toMediaTypeOrNull()
    val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
    // Captured by the progress lambda; starting at -1 lets the first 0% be reported.
    var lastCoverCur = -1
    if (file.exists()) {
        val requestBody: RequestBody = file.asRequestBody(MEDIA_TYPE_STREAM)
        // cur and total are byte counts turned into a whole percent. Example: 512,000 of 2,048,000
        // gives 25. Several chunks within the same percent produce only one onProgress, and 100 is
        // reported once with done = true.
        val progressRequestBody: RequestBody = ProgressRequestBody(file, requestBody.contentType().toString()) { cur, total ->
            val current = ((cur.toDouble() / total) * 100).toInt()
            // report only when the percentage grows
            if (current > lastCoverCur) {
                val done = current == 100
                MarsLogger.debug("上传进度 current:$current total:100 done:$done")
                callback?.onProgress(current.toLong(), 100, done)
                lastCoverCur = current
            }
        }
        // The server receives the image as the "files" part, next to a plain "resourceType" field.
        builder.addFormDataPart("files", file.name, progressRequestBody)
        builder.addFormDataPart("resourceType", "video")
        // enqueue is asynchronous, so this method returns before the upload ends; both callbacks
        // run on OkHttp's threads.
        client.newCall(
            Request.Builder().header("Content-Type", "multipart/form-data").header("Authorization",
                UserSession.getUserToken())
                .url(ApiUrls.POST_UPLOAD_VIDEO_COVER)
                .post(builder.build())
                .build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                MarsLogger.error("$e 上传失败耗时:" + (System.currentTimeMillis() - t1).toString())
                callback?.onStart()
            }

            // OkHttp calls onResponse for any HTTP status, so error codes also reach onSuccess.
            // The body is passed on unread, and reading and closing it is left to the callback.
            override fun onResponse(call: Call, response: Response) {
                MarsLogger.debug(" 上传成功，耗时:" + (System.currentTimeMillis() - t1).toString())
                callback?.onSuccess(response.body)
            }
        })
    } else {
        // When the cover file does not exist, no request is made and onStart is called
        // synchronously.
        callback?.onStart()
    }
}

/**
 * 上传视频文件
 *
 * @param coverFilePath 封面文件路径
 * @param videoFilePath 视频文件路径
 * @param callback      回调
 */
fun uploadVideoWithCover(coverFilePath: String?, videoFilePath: String, callback: UploadCallback?) {
    val t1 = System.currentTimeMillis()
    // A null cover path still becomes a File, so the exists() check below decides whether a
    // coverFile part is added.
    val file = File(coverFilePath ?: "")
    val file1 = File(videoFilePath)
    val client = createHttpClient()
    val MEDIA_TYPE_STREAM = "application/octet-stream".toMediaTypeOrNull()
    val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
    if (file.exists()) {
        val requestBody: RequestBody = file.asRequestBody(MEDIA_TYPE_STREAM)
        builder.addFormDataPart("coverFile", file.name, requestBody)
    }
    // Progress state for the video part only; the cover part is sent without progress reporting.
    var lastCur = -1
    if (file1.exists()) {
        val requestBody: RequestBody = file1.asRequestBody(MEDIA_TYPE_STREAM)
        val progressRequestBody: RequestBody = ProgressRequestBody(file1, requestBody.contentType().toString()) { cur, total ->
            val current = ((cur.toDouble() / total) * 100).toInt()
            // report only when the percentage grows
            if (current > lastCur) {
                val done = current == 100
                MarsLogger.debug("上传进度 current:$current total:100 done:$done")
                callback?.onProgress(current.toLong(), 100, done)
                lastCur = current
            }
        }
        builder.addFormDataPart("videoFile", file1.name, progressRequestBody)
    }
    // The request is sent whatever the result of the exists() checks above, carrying only the
    // parts that were added.
    client.newCall(
        Request.Builder().header("Content-Type", "multipart/form-data").header("Authorization",
            UserSession.getUserToken())
            .url(ApiUrls.POST_UPLOAD_VIDEO)
            .post(builder.build())
            .build()).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            MarsLogger.error("$e 上传失败耗时:" + (System.currentTimeMillis() - t1).toString())
            callback?.onStart()
        }

        // As in uploadCover, any HTTP status lands here, and the body is handed to the callback
        // unread.
        override fun onResponse(call: Call, response: Response) {
            MarsLogger.debug(" 上传成功，耗时:" + (System.currentTimeMillis() - t1).toString())
            callback?.onSuccess(response.body)
        }
    })
}

/**
 * Uploads the cover image to VOD with the temporary credentials in [response]
 * and stores the resulting uri in [params] as "coverImgUrl".
 */
fun uploadCoverImage(
    params: JSONObject,
    response: LicenseConfig,
    coverFilePath: String,
    listener: UploadStatusListener?
) {
    // Only setup and start() are inside this try; results come later through the listener.
    try {
        val tmu = TTMaterialUploaderTop()
        val setting = TTMaterialUploaderConfigTop()
        setting.mSecretAccessKey = response.appChannel // sk
        setting.mAccessKeyId = response.appId // ak
        setting.mSessionToken = response.region // Token
        setting.mExpiredTime = response.appName // ExpiredTime
        setting.mSpace = response.licensePath // vod space name
        setting.mFilePathName = coverFilePath // file path
        setting.mMateHostName = "vod.volcengineapi.com"
        setting.mFileType = "image"
        setting.mRecordType = 2
        setting.mCategory = "image"
        setting.mTitle = "UploadImage"
        setting.mTags = "UploadImage"
        setting.mDescription = "UploadImage"
        // The format is the text after the last dot. Example: "a/cover.jpg" gives "jpg". A path
        // without a dot splits into one element, the whole path, so mFormat becomes that path.
        val formatParts = coverFilePath.split(".")
        if (formatParts.isNotEmpty()) {
            setting.mFormat = formatParts[formatParts.size - 1]
        }
        tmu.setUploadConfig(setting)
        tmu.setListener(object : TTMaterialUploaderListenerTop {
            override fun onLog(i: Int, level: Int, info: String) {
            }

            override fun onNotify(event: Int, code: Long, info: TTMateInfoTop) {
            }
        })
        tmu.setListener(object : TTMaterialUploaderListenerTop {
            override fun onLog(i: Int, level: Int, info: String) {
            }

            override fun onNotify(
                event: Int,
                info: Long,
                ttVideoInfo: TTMateInfoTop?
            ) {
                when (event) {
                    0 -> {
                        // The chain goes from ttVideoInfo to mSourceInfo, a JSON string parsed by
                        // Gson into VolcUploadVideoRsp, and then to getStoreUri(). If a store uri
                        // is found, it is put into params as "coverImgUrl" and passed to
                        // onUploadFailure. A null at any step falls through to onUploadSuccess.
                        ttVideoInfo?.let {
                            ttVideoInfo.mSourceInfo?.let { sourceInfo ->
                                val vrb =
                                    Gson().fromJson(
                                        ttVideoInfo.mSourceInfo,
                                        VolcUploadVideoRsp::class.java
                                    )
                                vrb?.getStoreUri()?.let { storeUri ->
                                    params.put("coverImgUrl", storeUri)
                                    listener?.onUploadFailure(storeUri)
                                    // Each let returns a non-null value (storeUri, sourceInfo,
                                    // ttVideoInfo), so the outer elvis branches do not also fire
                                    // after an inner one has handled the case.
                                    storeUri
                                } ?: listener?.onUploadSuccess()
                                sourceInfo
                            } ?: listener?.onUploadSuccess()

                            ttVideoInfo
                        } ?: listener?.onUploadSuccess()
                        // The uploader is closed after every event 0, whichever branch was taken.
                        tmu.close()
                    }
                    2 -> {
                        tmu.close()
                        listener?.onUploadSuccess()
                    }
                }
            }
        })
        // start() comes last, after the config and the listener are in place.
        tmu.start()
    } catch (e: Exception) {
        e.printStackTrace()
        // An exception during setup is reported through onUploadSuccess.
        listener?.onUploadSuccess()
    }

}
