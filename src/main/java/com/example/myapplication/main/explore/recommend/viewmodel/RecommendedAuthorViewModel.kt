/*
 * Keeps the latest page of recommended authors in a LiveData. loadRecommendedAuthors asks UserApi
 * for a page by key, start id and limit, and stores the result. Failure and error both store null,
 * so observers must treat null as a failed load.
 */
package com.example.myapplication.main.explore.recommend.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.RecommendedAuthorRspBean
import com.example.myapplication.main.api.UserApi

class RecommendedAuthorViewModel: ViewModel() {
    private val liveData = MutableLiveData<RecommendedAuthorRspBean?>()

    fun getLiveData(): MutableLiveData<RecommendedAuthorRspBean?> = liveData

    /**
     * 加载推荐用户列表
     */
    fun loadRecommendedAuthors(key: String, start_id: String?, limit: Int){
        // Setting liveData.value requires the main thread, so the callback methods must run there.
        UserApi.getInstance().loadPagedItems(key, start_id, limit, object : ApiCallback<RecommendedAuthorRspBean>(){
            override fun onSuccess(bean: RecommendedAuthorRspBean) {
                liveData.value = bean
            }

            override fun onFailed(code: Int, msg: String?) {
                liveData.value = null
            }

            override fun onError(t: Exception?) {
                liveData.value = null
            }
        })
    }
}
