/*
 * Reads and submits task-center progress. loadTaskDetail sends the task type as the taskType
 * parameter through ContentApi.fetchFeed and publishes the response to taskDetailLiveData.
 * Failures and errors leave taskDetailLiveData unchanged. submitTask posts a JSON body, and a
 * non-null reply makes TaskSubmitCallback post EventRefreshTaskCenterFund on the default EventBus.
 */
package com.example.myapplication.main.gamecenter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.myapplication.MainApp
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.bean.TaskDetailRsp
import com.example.myapplication.bean.UserTask
import com.example.myapplication.bean.eventbus.EventRefreshTaskCenterFund
import com.example.myapplication.main.api.ContentApi
import com.lzy.okgo.model.HttpParams
import de.greenrobot.event.EventBus
import org.json.JSONArray
import org.json.JSONObject

class TaskCenterViewModel: ViewModel() {
    val taskDetailLiveData = MutableLiveData<TaskDetailRsp>()

    // 获取任务完成情况
    fun loadTaskDetail(type: String) {
        val params = HttpParams()
        params.put("taskType", type)
        ContentApi.getInstance().fetchFeed(MainApp.getInstance(), params, object : ApiCallback<TaskDetailRsp?>(){
            override fun onSuccess(rsp: TaskDetailRsp?) {
                // A null response is published as null.
                taskDetailLiveData.value = rsp
            }

            override fun onFailed(code: Int, msg: String?) {
            }

            override fun onError(e: Exception?) {
            }
        })
    }

    // 提交任务
    fun submitTask(type: String, item: UserTask?) {
        // A null item sends nothing. For example, type "daily" with an item whose taskType is
        // "sign" posts {"taskType":"daily","tasksList":["sign"]}.
        item?.let {
            val jsbObj = JSONObject()
            jsbObj.put("taskType", type)
            val arrObj = JSONArray()
            arrObj.put(it.taskType)
            jsbObj.put("tasksList", arrObj)
            ContentApi.getInstance().postJson(MainApp.getInstance(), jsbObj, TaskSubmitCallback())
        }
    }


    /**
     * This class is nested, not inner, so it holds no reference to the view model. Any non-null
     * body fires the refresh event, including an empty string.
     */
    class TaskSubmitCallback: ApiCallback<String?>() {
        override fun onSuccess(rsp: String?) {
            rsp?.let {
                EventBus.getDefault().post(EventRefreshTaskCenterFund())
            }
        }

        override fun onFailed(code: Int, msg: String?) {
        }

        override fun onError(e: Exception?) {
        }
    }
}
