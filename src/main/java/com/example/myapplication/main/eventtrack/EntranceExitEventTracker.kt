/*
 * Records app-level enter and leave events (launch, resume, background and exit) and uploads them
 * with a caller-supplied tid. buildExposure identifies the user by userId when logged in, or by
 * device uuid otherwise, stamps a start or end time, and attaches an openId session key.
 * refreshOpenId renews that key when it is missing or when a minute has passed since
 * openIdTimestamp, which is set on refresh and on entering the background. startUploadExposure
 * queues each record and drains the queue in a coroutine; on exit it also closes the app after
 * reporting.
 */
package com.example.myapplication.main.eventtrack

import cn.torsavio.log.MarsLogger
import com.calnotra.commonlib.util.CommonUtils
import com.calnotra.commonlib.util.DeviceUuidFactory
import com.calnotra.permit.util.UserSession
import com.example.myapplication.MainApp
import com.example.myapplication.bean.EntranceExitExposure
import com.example.myapplication.main.api.EventTracker
import com.ss.ttvideoengine.AppInfo
import java.util.concurrent.LinkedBlockingDeque
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EntranceExitEventTracker {

    /**
     * Zero, so non-exit uploads send right away, still draining all queued records in one batch.
     */
    val uploadDelay = 0L
    val exposureQueue = LinkedBlockingDeque<EntranceExitExposure>()

    private fun startUploadExposure(exposure: EntranceExitExposure,exit:Boolean,tid:String) {
        GlobalScope.launch {
            exposureQueue.put(exposure) // 放入线程安全队列
            // Exit records skip the delay entirely.
            if(!exit) {
                delay(uploadDelay)
            }
            if(!exposureQueue.isEmpty()) {
                val list = ArrayList<EntranceExitExposure>()
                while (!exposureQueue.isEmpty()) {
                    exposureQueue.poll()?.let { list.add(it) }
                }
                if(list.isNotEmpty()) {
                    MarsLogger.debug("延迟上报进入/退出APP埋点，数量:${list.size}")
                    EventTracker.getInstance().reportEntranceExit(list,tid)
                }
                // After an exit report, waits 500 ms before CommonUtils.exitApp.
                if(exit) {
                    delay(500)
                    CommonUtils.exitApp()
                }
            }
        }
    }

    private var openId : String? = null
    private var openIdTimestamp : Long = 0
    private val openIdTimeoutMillis = 60 * 1000L  // 1分钟（毫秒）

    fun buildExposure(isStart:Boolean) : EntranceExitExposure {
        val user = UserSession.getUser()
        // Login requires both the session flag and a non-null user.
        val isLogin = UserSession.isLoggedIn(MainApp.getInstance()) and (user != null)
        val userId =  if(isLogin) user?.userId else null
        val deviceId = DeviceUuidFactory(AppInfo.mContext).deviceUuid.toString()
        // visitorId is set only for guests.
        val uuid = if(!isLogin) deviceId else null
        // Enter records carry only startTime; leave records carry only endTime.
        val startTime = if(isStart) getLocalUtcNow() else null
        val endTime = if(!isStart) getLocalUtcNow() else null
        // Creates an id only when none exists; an existing one is reused here without a timeout
        // check.
        if(openId == null) {
            refreshOpenId()
        }
        return EntranceExitExposure(
            id = System.currentTimeMillis(),
            onlineType = if (isLogin) 1 else 0,
            userId = userId,
            visitorId = uuid,
            screenName = referrer,
            startTime = startTime,
            endTime = endTime,
            openId = openId,
            enter = isStart
        )
    }

    fun onAppLaunch(tid: String) {
        MarsLogger.debug("APP启动")
        refreshOpenId()
        var exposure = buildExposure(true)
        MarsLogger.debug("上报埋点:$exposure")
        startUploadExposure(exposure,false,tid)
    }

    var referrer: String? = null

    fun refreshOpenId() : String {
        val desc : String
        // Example: backgrounded at t and resumed at t+59 s keeps the old id; resuming at t+60 s or
        // later creates a new one.
        if(openId == null || (System.currentTimeMillis() - openIdTimestamp) >= openIdTimeoutMillis) {
            MarsLogger.debug(if(openId == null) {
                "初始化OPEN_ID"
            } else {
                "从后台返回APP，OPEN_ID已超时"
            })
            // The session key is the current local UTC time string.
            openId = getLocalUtcNow()
            openIdTimestamp = System.currentTimeMillis()
            desc = "新的OPEN_ID:"
        }else{
            desc = "旧的OPEN_ID:"
        }
        MarsLogger.debug("$desc$openId")
        return openId!!
    }

    fun onAppResume(tid:String) {
        MarsLogger.debug("APP已从后台恢复")
        refreshOpenId()
        var exposure = buildExposure(true)
        MarsLogger.debug("上报埋点:$exposure")
        startUploadExposure(exposure,false,tid)
    }

    fun onAppEnterBackground(tid:String) {
        MarsLogger.debug("APP已进入后台")
        // Lets the next resume measure the one-minute timeout from this moment.
        openIdTimestamp = System.currentTimeMillis()
        var exposure = buildExposure(false)
        MarsLogger.debug("上报埋点:$exposure")
        startUploadExposure(exposure,false,tid)
    }

    fun onAppExit(tid:String) {
        MarsLogger.debug("APP 退出")
        var exposure =  buildExposure(false)
        MarsLogger.debug("上报埋点:$exposure")
        // exit=true sends without delay, then closes the app.
        startUploadExposure(exposure,true,tid)
    }

}
