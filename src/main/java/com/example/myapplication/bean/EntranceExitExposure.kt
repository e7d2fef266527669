/*
 * Holds one page visit record: user or visitor ids, the screen, and start and end times kept as
 * strings.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

/**
 * Every field is var and can change in place.
 */
data class EntranceExitExposure (

    var id: Long,

    var onlineType: Int,

    /**
     * 业务userId
     */
    var userId: String?,

    /**
     * 游客访客id
     */
    var visitorId: String?,

    /**
     * 进入的页面
     */
    var screenName: String?,

    /**
     * 进入页面的开始时间
     */
    var startTime: String?,

    /**
     * 进入页面的结束时间
     */
    var endTime: String?,

    var openId: String?,

    var enter: Boolean

): BaseBean()
