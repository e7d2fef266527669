/*
 * Mutable record tying a DynamicBean to an id, a page, a lengthScale and nullable time strings.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

/**
 * lengthScale defaults to 0.0, but required parameters follow it, so leaving it out needs named
 * arguments.
 */
data class DetailExposure(
    var id: Long,
    var startTime: String?,
    var endTime: String?,
    var dynamicBean: DynamicBean,
    var lengthScale: Double = 0.0,
    var videoStartTime: String?,
    var videoEndTime: String?,
    var videoTotalTime: String?,
    var currentPage: String?
) : BaseBean() {


}
