/*
 * Requests video feeds over the network through UserApi and hands the results to observers through
 * LiveData. A successful response from either request method is posted to feeds. loadFeedsByKey
 * also reports failures and exceptions to error as an ErrorRspBean, while loadFeeds posts only
 * successes. lastId and pageSize are read when building paging parameters, and neither is changed
 * here.
 */
package com.example.myapplication.main.video.feeds

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.ErrorRspBean
import com.example.myapplication.bean.PinnedFeedsAllRsp
import com.example.myapplication.main.api.UserApi
import com.lzy.okgo.model.HttpParams

class HotVideoViewModel : ViewModel() {

    /**
     * The mutable holder stays private, and feeds exposes a read-only view of it, so only this
     * class can post responses.
     */
    private val feedsLiveData = MutableLiveData<PinnedFeedsAllRsp>()
    val feeds: LiveData<PinnedFeedsAllRsp> = feedsLiveData

    private val errorLiveData = MutableLiveData<ErrorRspBean>()
    val error: LiveData<ErrorRspBean> = errorLiveData

    /**
     * This is the paging cursor: while it is null, no lastId parameter is added and the request
     * has no cursor.
     */
    var lastId: String? = null
    private var pageSize = 10

    /**
     * Builds the query parameters and then fetches the collection for id; for example, lastId "a1"
     * with a null fieldMask gives lastId=a1, size=10, includes=video.
     */
    fun loadFeeds(id: String, fieldMask: String?) {
        val params = HttpParams()
        if (lastId != null) {
            params.put("lastId", lastId)
        }
        params.put("size", pageSize)
        params.put("includes", "video")
        if (fieldMask != null) {
            params.put("fieldMask", fieldMask)
        }
        UserApi.getInstance()
            .loadUserCollectionById(MainApp.getInstance(), params, id, object : ApiCallback<PinnedFeedsAllRsp>() {
                override fun onFailed(code: Int, message: String?) {
                    super.onFailed(code, message)
                }

                override fun onSuccess(rsp: PinnedFeedsAllRsp?) {
                    super.onSuccess(rsp)
                    // LiveData.setValue must be called on the main thread, so this relies on the
                    // callback arriving there.
                    feedsLiveData.value = rsp
                }
            })
    }


    fun loadFeedsByKey(id: String) {
        // These params are built but not sent with the request
        val params = HttpParams()
        if (lastId != null) {
            if (lastId != null) {
                params.put("lastId", lastId)
            }
            params.put("size", pageSize)
        }
        UserApi.getInstance()
            .loadUserDetailRefresh(MainApp.getInstance(), id, object : ApiCallback<PinnedFeedsAllRsp>() {
                override fun onFailed(code: Int, message: String?) {
                    super.onFailed(code, message)
                    // The failure code and message are passed through unchanged so that observers
                    // can react, for example by hiding the section.
                    errorLiveData.value = ErrorRspBean(code, message)
                }

                override fun onSuccess(rsp: PinnedFeedsAllRsp?) {
                    super.onSuccess(rsp)
                    feedsLiveData.value = rsp
                }

                override fun onError(e: Exception?) {
                    super.onError(e)
                    // Exceptions are marked with code -1, and a null exception still yields the
                    // message "null" through Kotlin's nullable toString.
                    errorLiveData.value = ErrorRspBean(-1, e.toString())
                }
            })
    }

}
