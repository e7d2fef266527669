/*
 * Drives video editing through two JSON round trips: loadDraft fetches a draft and editVideo
 * submits changes. Each parses the raw string reply with Gson and routes it to a result or an
 * error LiveData. The public getters expose only read-only LiveData views, so observers cannot
 * post into these streams. Null bodies, bodies that parse to null, onFailed and onError each end
 * in the matching error stream.
 */
package com.example.myapplication.main.video.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.ErrorRspBean
import com.example.myapplication.main.api.ContentRequest
import com.example.myapplication.main.api.PostRequest
import com.example.myapplication.main.video.bean.EditVideoErrorRsp
import com.example.myapplication.main.video.bean.EditVideoRsp
import com.example.myapplication.main.video.bean.GetVideoDraftRsp
import com.example.myapplication.main.video.bean.UploadProgressRsp
import com.example.myapplication.main.video.bean.UploadVideoRsp
import com.google.gson.Gson
import org.json.JSONObject

class VideoEditViewModel : ViewModel() {
    private val generalError: MutableLiveData<ErrorRspBean> = MutableLiveData()
    private val uploadProgress: MutableLiveData<UploadProgressRsp> = MutableLiveData()
    private val uploadResult: MutableLiveData<UploadVideoRsp> = MutableLiveData()
    private val draftResult: MutableLiveData<GetVideoDraftRsp> = MutableLiveData()
    private val draftError: MutableLiveData<ErrorRspBean> = MutableLiveData()
    private val editError: MutableLiveData<EditVideoErrorRsp> = MutableLiveData()
    private val editResult: MutableLiveData<EditVideoRsp> = MutableLiveData()

    fun getDraftLiveData(): LiveData<GetVideoDraftRsp> {
        return draftResult
    }

    fun getDraftErrorLiveData(): LiveData<ErrorRspBean> {
        return draftError
    }

    fun getEditLiveData(): LiveData<EditVideoRsp> {
        return editResult
    }

    fun getEditErrorLiveData(): LiveData<EditVideoErrorRsp> {
        return editError
    }

    /**
     * Sends the id as its decimal string through ContentRequest.deleteVideo. All four failure
     * cases are treated the same, posting a default-constructed ErrorRspBean, so observers learn
     * only that the draft could not be loaded.
     */
    fun loadDraft(id: Long) {
        val callback: ApiCallback<String> = object : ApiCallback<String>() {

            override fun onSuccess(json: String?) {
                super.onSuccess(json)
                if (json == null) {
                    draftError.value = ErrorRspBean()
                    return
                }
                // Gson returns null for a body that is the JSON literal null. The two checks below
                // are exclusive, so exactly one of draftResult or draftError is posted.
                val rsp: GetVideoDraftRsp? = Gson().fromJson(json, GetVideoDraftRsp::class.java)
                if (rsp != null) {
                    draftResult.value = rsp
                }
                if (rsp == null) {
                    draftError.value = ErrorRspBean()
                }
            }

            override fun onFailed(code: Int, message: String?) {
                super.onFailed(code, message)
                draftError.value = ErrorRspBean()
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                draftError.value = ErrorRspBean()
            }
        }

        ContentRequest.getInstance().deleteVideo(MainApp.context, id.toString(), callback)
    }

    /**
     * Posts jsonParams through PostRequest.postComment and reads the reply as a JSON string.
     */
    fun editVideo(jsonParams: JSONObject) {
        val callback: ApiCallback<String> = object : ApiCallback<String>() {
            override fun onSuccess(json: String?) {
                super.onSuccess(json)
                if (json == null) {
                    editError.value = EditVideoErrorRsp(-1, null, -1)
                    return
                }
                val rsp: EditVideoRsp? = Gson().fromJson(json, EditVideoRsp::class.java)
                if (rsp != null) {
                    // A parsed body counts as success only when its code is 0. Any other code, for
                    // example 3 with message m, is posted as EditVideoErrorRsp(3, m, -1), keeping
                    // the server's code and message.
                    if (rsp.code != 0) {
                        editError.value = EditVideoErrorRsp(rsp.code, rsp.message, -1)
                    } else {
                        editResult.value = rsp
                    }
                } else {
                    editError.value = EditVideoErrorRsp(-1, null, -1)
                }
            }

            override fun onFailed(code: Int, message: String?) {
                super.onFailed(code, message)
                // Transport-level failures keep their code and message; only null bodies, null
                // parses and exceptions fall back to code -1 with no message. The third field is
                // -1 on every path in this class.
                editError.value = EditVideoErrorRsp(code, message, -1)
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                editError.value = EditVideoErrorRsp(-1, null, -1)
            }
        }

        PostRequest.getInstance().postComment(MainApp.context, jsonParams, callback)
    }
}
