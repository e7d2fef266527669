/*
 * Loads a game walkthrough screen's data into three LiveData fields: guides, recent dynamics of a
 * topic, and a player ranking. Dynamics need two requests. loadTopicDynamics resolves the topic to
 * a feed tag id with MainApi.fetchByName. loadDynamics then fetches the first ten notes for that
 * tag, drops pinned ones and keeps at most six. Each loader sets its LiveData to null on failure
 * or error.
 */
package com.example.myapplication.main.gamecenter.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calnotra.commonlib.util.JsonUtils
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.DynamicParentAllBean
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.GameGuideItemBean
import com.example.myapplication.bean.GameRankListRsp
import com.example.myapplication.bean.TopPlayerBean
import com.example.myapplication.bean.TopicTagDetailAllBean
import com.example.myapplication.main.api.ContentApi
import com.example.myapplication.main.api.MainApi
import com.example.myapplication.main.api.UserApi
import com.lzy.okgo.model.HttpParams

class WalkthroughViewModel: ViewModel() {
    val guidesLiveData = MutableLiveData<List<GameGuideItemBean>?>()
    /**
     * Holds at most six unpinned items, or null when there is nothing to show.
     */
    val dynamicsLiveData = MutableLiveData<List<DynamicBean?>?>()
    val rankLiveData = MutableLiveData<List<TopPlayerBean>>()

    // 请求游戏动态
    private fun loadDynamics(topicId: String) {
        val params = HttpParams()
        // Only the first page is requested: offset 0 and size 10, limited to articles, videos and
        // posts.
        params.put("offset", 0)
        params.put("size", 10)
        params.put("includes", "article,video,post")
        UserApi.getInstance().loadUserNotesById(MainApp.getInstance(), params, topicId, object: ApiCallback<String?>(){
            override fun onFailed(code: Int, msg: String?) {
                super.onFailed(code, msg)
                dynamicsLiveData.value = null
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                dynamicsLiveData.value = null
            }

            override fun onSuccess(rsp: String?) {
                super.onSuccess(rsp)
                // An empty body returns without touching dynamicsLiveData, so the previous value
                // stays. A null bean or null records also leaves it unchanged.
                if (TextUtils.isEmpty(rsp)) return
                val bean = JsonUtils.fromJson(rsp, DynamicParentAllBean::class.java)
                bean?.let {
                    it.data?.records?.let {
                        if (it.size > 0) {
                            // 搜集置顶的数据
                            val tops = arrayListOf<DynamicBean>()
                            // Pinned items are collected first and removed afterwards, because
                            // removing from the list while iterating over it would throw
                            // ConcurrentModificationException.
                            for (item in it) {
                                if (item.isPinned) {
                                    tops.add(item)
                                }
                            }
                            it.removeAll(tops)
                            if (it.size > 0) {
                                // Trimming from the end keeps the first six items in server order.
                                // For example, 10 records with 2 pinned leave 8, which are trimmed
                                // to 6.
                                while (it.size > 6) {
                                    it.removeAt(it.size - 1)
                                }
                                dynamicsLiveData.value = it
                                return
                            }
                        }
                        // This line is reached when records is empty or when every record was
                        // pinned.
                        dynamicsLiveData.value = null
                    }
                }
            }
        })
    }

    fun loadTopicDynamics(mTopicId: String) {
        val param = HttpParams()
        MainApi.getInstance().fetchByName(MainApp.getInstance(), mTopicId, param,object: ApiCallback<String?>(){
            override fun onFailed(code: Int, msg: String?) {
                super.onFailed(code, msg)
                dynamicsLiveData.value = null
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                dynamicsLiveData.value = null
            }

            override fun onSuccess(rsp: String?) {
                super.onSuccess(rsp)
                // The dynamics request starts only when data carries a feedsTagId. Otherwise null
                // is posted at once, which also covers an unparsable response.
                val bean = JsonUtils.fromJson(rsp, TopicTagDetailAllBean::class.java)
                var tagId: String? = null
                if (bean?.data != null) {
                    tagId = bean?.data?.feedsTagId
                    tagId?.let { loadDynamics(it) }
                }
                if (tagId == null) {
                    dynamicsLiveData.value = null
                }
            }
        })
    }

    // 请求排行榜
    fun loadRank(code: String) {
        ContentApi.getInstance().loadTopDefault(code, object: ApiCallback<GameRankListRsp?>(){
            override fun onFailed(code: Int, msg: String?) {
                super.onFailed(code, msg)
                rankLiveData.value = null
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                rankLiveData.value = null
            }

            override fun onSuccess(rsp: GameRankListRsp?) {
                super.onSuccess(rsp)
                val players = rsp?.records
                // The records are copied into a new list before being posted. A null response or
                // null records make players null, so null is posted.
                if (rsp != null && players != null) {
                    val list = arrayListOf<TopPlayerBean>()
                    list.addAll(players)
                    rankLiveData.value = list
                }
                if (players == null) {
                    rankLiveData.value = null
                }
            }
        })
    }

    // 请求游戏攻略
    fun loadGuides() {
        // This sends the same request as GameGuideViewModel.loadGuides but skips the image
        // preloading. Here the list itself is posted, and null marks a failure or error.
        ContentApi.getInstance().requestDefault(object: ApiCallback<List<GameGuideItemBean>>(){
            override fun onSuccess(rsp: List<GameGuideItemBean>?) {
                super.onSuccess(rsp)
                guidesLiveData.value = rsp
            }

            override fun onFailed(code: Int, msg: String?) {
                super.onFailed(code, msg)
                guidesLiveData.value = null
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                guidesLiveData.value = null
            }
        })
    }
}
