/*
 * Gathers Tencent-hosted video file ids that still lack a play URL from a list of DynamicBean
 * items and sends them in one request for stream URLs. The reply and any error are exposed through
 * LiveData. collectVideoSigns scans the items, records each selected stream-parameter object in
 * signCache under the item's id, and calls requestStreamUrls. requestStreamUrls builds the JSON
 * body and hands it to requestVideoSigns. signCache keeps its item-id-to-parameters mapping across
 * calls, separately from the map delivered by the reply.
 */
package com.example.myapplication.main.video.model

import android.os.Handler
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.ErrorRspBean
import com.example.myapplication.bean.VideoSignBean
import com.example.myapplication.main.api.ContentRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VideoSignViewModel : ViewModel() {

    private val videoSignsData = MutableLiveData<Map<String, VideoSignBean>>()
    val videoSignsLiveData: MutableLiveData<Map<String, VideoSignBean>>
        get() = videoSignsData

    private val errorData = MutableLiveData<ErrorRspBean?>()
    val errorLiveData: MutableLiveData<ErrorRspBean?>
        get() = errorData

    /**
     * Filled only by collectVideoSigns and never cleared in this class; a repeated item id
     * overwrites the earlier entry.
     */
    private val signCache = ArrayMap<String, VideoSignBean>()
    val videoSignCache: ArrayMap<String, VideoSignBean>
        get() = signCache

    private fun requestVideoSigns(jsonBody: JSONObject) {
        ContentRequest.getInstance().postVideo(
            MainApp.getApp(), jsonBody,
            object : ApiCallback<Map<String, VideoSignBean>>() {
                override fun onFailed(code: Int, msg: String?) {
                    super.onFailed(code, msg)
                    // A failure carries the server's code and message, while onError below uses -1
                    // and an empty message when the exception has none.
                    errorData.value = ErrorRspBean(code, msg)
                }

                override fun onError(error: Exception?) {
                    super.onError(error)
                    errorData.value = ErrorRspBean(-1, error?.message ?: "")
                }

                override fun onSuccess(data: Map<String, VideoSignBean>?) {
                    super.onSuccess(data)
                    // Each reply replaces the whole map, and the reply may be null.
                    videoSignsData.value = data
                }
            })
    }

    fun requestStreamUrls(videoList: HashSet<String>?) {
        if (videoList.isNullOrEmpty()) {
            return
        }
        // Empty ids are dropped, e.g. {"", "a"} gives fileIds ["a"]; if every id is empty, an
        // empty array is still sent.
        val sendList = HashSet<String>()
        videoList.forEach {
            if (!TextUtils.isEmpty(it)) {
                sendList.add(it)
            }
        }
        val param = JSONObject()
        try {
            param.put("needStreamUrl", true)
            param.put("forceRetrievePlayUrl", true)
            param.put("fileIds", JSONArray(sendList))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // run is Kotlin's scope function here, so requestVideoSigns executes immediately on the
        // calling thread with a new Handler as receiver.
        Handler().run {
            requestVideoSigns(param)
        }
    }

    fun collectVideoSigns(data: List<DynamicBean>?) {
        if (data == null) {
            return
        }
        val videoList = HashSet<String>()
        data.forEach { bean ->
            if ("video" == bean.type) {
                bean.streamParams?.let {
                    val fileId = it.fileId
                    if (fileId != null && "tencent" == it.type && fileId.isNotEmpty()) {
                        // only files that have no play url yet are requested
                        if (it.url.isNullOrEmpty()) {
                            videoList.add(fileId)
                            // The same fileId in two items is sent once because videoList is a
                            // set, but each item still gets its own cache entry.
                            signCache[bean.id] = it
                        }
                    }
                }
            }
            if ("post" == bean.type) {
                val reference = bean.reference
                if (reference != null && "video" == reference.type) {
                    reference.let {
                        val streamUrlParams = it.streamParams
                        streamUrlParams?.let {
                            val fileId = it.fileId
                            if (fileId != null && "tencent" == it.type && fileId.isNotEmpty()) {
                                if (it.url.isNullOrEmpty()) {
                                    videoList.add(fileId)
                                    // Keyed by the post's own id, so the referenced video's
                                    // parameters are stored under the post rather than under the
                                    // referenced item.
                                    signCache[bean.id] = it
                                }
                            }
                        }
                    }
                }
            }
        }
        // Nothing is requested when no item qualified, e.g. when every Tencent video already has a
        // url.
        if (videoList.isNotEmpty()) {
            requestStreamUrls(videoList)
        }
    }


}
