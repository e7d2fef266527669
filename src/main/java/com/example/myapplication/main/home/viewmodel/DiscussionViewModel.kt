/*
 * Wraps two MainApi requests and publishes their results as LiveData. loadTags sets each tag page
 * on tagListLiveData, and loadTabs sets the tab list on tabsLiveData. In both, null stands for a
 * failed request. Values are assigned through setValue, so the callbacks must run on the main
 * thread. Each result overwrites the previous one, so observers see only the latest.
 */
package com.example.myapplication.main.home.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calnotra.commonlib.util.Logger
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.DiscussionTabBean
import com.example.myapplication.bean.TagListBean
import com.example.myapplication.main.api.MainApi
import com.lzy.okgo.model.HttpParams

class DiscussionViewModel: ViewModel() {
    val tagListLiveData = MutableLiveData<TagListBean?>()
    val tabsLiveData = MutableLiveData<List<DiscussionTabBean>?>()

    /**
     * Example: loadTags("7", 20, "abc") sends groupTagId=7, offset=20, size=10 and lastId=abc. The
     * page size is fixed at 10.
     */
    fun loadTags(tabId: String, offset: Int, lastId: String?) {
        val httpParams = HttpParams()
        httpParams.put("groupTagId", tabId)
        httpParams.put("offset", offset)
        httpParams.put("size", 10)
        // An empty or null cursor is left out of the request entirely.
        if (!TextUtils.isEmpty(lastId)) {
            httpParams.put("lastId", lastId)
        }
        MainApi.getInstance().fetchWithParams(MainApp.getAppContext(), httpParams, object : ApiCallback<TagListBean>() {
            override fun onSuccess(response: TagListBean) {
                super.onSuccess(response)
                tagListLiveData.value = response
            }

            // Publishing null tells the fragment to clear its list and stop both spinners.
            override fun onFailed(code: Int, msg: String) {
                super.onFailed(code, msg)
                tagListLiveData.value = null
                Logger.error("onCodeError: $msg, code: $code")
            }
        })
    }

    fun loadTabs() {
        MainApi.getInstance().fetchPopular(MainApp.getAppContext(), object : ApiCallback<List<DiscussionTabBean>>() {
            override fun onSuccess(response: List<DiscussionTabBean>?) {
                super.onSuccess(response)
                tabsLiveData.value = response
            }

            // Error and failure both publish null, which the activity ignores, so the tabs already
            // shown stay.
            override fun onError(exception: Exception?) {
                super.onError(exception)
                tabsLiveData.value = null
            }

            override fun onFailed(code: Int, msg: String?) {
                super.onFailed(code, msg)
                tabsLiveData.value = null
            }
        })
    }
}
