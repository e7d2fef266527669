/*
 * Loads a page of video resources, using a user-scoped endpoint when the caller is logged in with
 * a user id and the general endpoint otherwise. loadResources builds the query and fetchResources
 * picks the endpoint. Both callbacks publish into the same resourceData and resourceError pair, so
 * observers do not learn which endpoint answered.
 */
package com.example.myapplication.main.video.model

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.AuthorBean
import com.example.myapplication.bean.ErrorRspBean
import com.example.myapplication.bean.ResourceAllBean
import com.example.myapplication.main.api.ContentRequest
import com.lzy.okgo.model.HttpParams

class VideoResourceViewModel : ViewModel() {

    private val resourceData = MutableLiveData<ResourceAllBean>()
    private val resourceError = MutableLiveData<ErrorRspBean>()
    private val authorData = MutableLiveData<AuthorBean>()


    fun getResourceData(): MutableLiveData<ResourceAllBean> {
        return resourceData
    }

    fun getResourceError(): MutableLiveData<ErrorRspBean> {
        return resourceError
    }

    fun getAuthorData(): MutableLiveData<AuthorBean> {
        return authorData
    }

    /**
     * lastId acts as the paging cursor. With lastId "abc" and size 20, the query carries
     * lastId=abc and size=20, while a null lastId sends an empty query with no size either.
     */
    fun loadResources(lastId: String?, page: Int, size: Int, isLogin: Boolean, userId: String) {
        val params = HttpParams()

        if (lastId != null) {
            params.put("lastId", lastId)
            params.put("size", size)
        }
        fetchResources(isLogin, userId, params)
    }

    private fun fetchResources(
        isLogin: Boolean,
        userId: String?,
        params: HttpParams,
    ) {
        // TextUtils.isEmpty counts both null and the empty string as empty, so a logged-in call
        // without a usable userId falls back to loadVideos.
        if (isLogin && !TextUtils.isEmpty(userId)) {
            ContentRequest.getInstance()
                .loadIncludedVideos(MainApp.context, params, userId,
                    object : ApiCallback<ResourceAllBean>() {
                        override fun onSuccess(bean: ResourceAllBean?) {
                            super.onSuccess(bean)
                            resourceData.value = bean
                        }

                        override fun onFailed(code: Int, message: String?) {
                            super.onFailed(code, message)
                            resourceError.value = ErrorRspBean(code, message)
                        }

                        // Exceptions post code -1 with the exception's message, or an empty
                        // message if there is none; the general branch below repeats the same
                        // three handlers.
                        override fun onError(e: Exception?) {
                            super.onError(e)
                            resourceError.value = ErrorRspBean(-1, e?.message ?: "")
                        }
                    })
        } else
            ContentRequest.getInstance().loadVideos(MainApp.context, params,
                object : ApiCallback<ResourceAllBean>() {
                    override fun onSuccess(bean: ResourceAllBean?) {
                        super.onSuccess(bean)
                        resourceData.value = bean
                    }

                    override fun onFailed(code: Int, message: String?) {
                        super.onFailed(code, message)
                        resourceError.value = ErrorRspBean(code, message)
                    }

                    override fun onError(e: Exception?) {
                        super.onError(e)
                        resourceError.value = ErrorRspBean(-1, e?.message ?: "")
                    }
                })
    }


}
