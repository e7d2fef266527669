/*
 * Runs chat message reads, writes and deletes on the IO dispatcher within viewModelScope, then
 * reports outcomes through LiveData. Callers invoke a method and observe messages, insertResult or
 * deleteResult for the answer. postValue is used because results arrive off the main thread.
 */
package com.example.myapplication.main.me.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.torsavio.log.MarsLogger
import com.example.myapplication.MainApp
import com.example.myapplication.bean.IMMessageLocalBean
import com.example.myapplication.main.me.message.database.IMMessageDbHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IMChatViewModel : ViewModel() {

    val messages = MutableLiveData<List<IMMessageLocalBean>>()
    val message = MutableLiveData<IMMessageLocalBean>()
    val insertResult = MutableLiveData<String>()
    private val messageResult = MutableLiveData<String>()
    val deleteResult = MutableLiveData<String>()

    /**
     * Created on first access, so the shared database opens only when a method first needs it.
     */
    private val imMessageDbHolder: IMMessageDbHolder by lazy {
        IMMessageDbHolder(MainApp.getApp())
    }
    val databaseHolder:IMMessageDbHolder
        get() {
            return imMessageDbHolder
        }

    /**
     * 插入或更新一条私信
     * @param msg 私信数据
     */
    fun insertOrReplaceMsg(msg: IMMessageLocalBean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                databaseHolder.dao.insertOrReplace(msg)
            } catch (e: Exception) {
                MarsLogger.error(e.message)
            }
            // Posted after the catch, so observers get "OK" even when the insert threw and was
            // only logged.
            insertResult.postValue("OK")
        }
    }

    /**
     * 根据对话ID获取所有私信
     * @param sessionID 对话ID
     */
    fun getMsgsBySessionID(sessionID: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val list = databaseHolder.dao.queryBySessionID(sessionID)
                messages.postValue(list)
            }catch (e: Exception){
                // On failure messages keeps its old value, so observers receive nothing new.
                e.printStackTrace()
            }
        }
    }

    /**
     * 根据对话ID删除对话下的所有消息
     * @param sessionID 对话ID
     */
    fun batchDeleteMsgBySessionIDs(sessionID: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // There is no catch here, so an exception from the delete skips posting deleteResult.
            databaseHolder.dao.deleteBySessionID(sessionID)
            deleteResult.postValue("OK")
        }
    }
}
