/*
 * Same fields as DetailExposure, but currentPage comes before videoTotalTime, so positional
 * constructor calls and destructuring differ.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class DynamicExposure(
    var id: Long,
    var startTime: String?,
    var endTime: String?,
    var dynamicBean: DynamicBean,
    var lengthScale: Double = 0.0,
    var videoStartTime: String?,
    var videoEndTime: String?,
    var currentPage: String?,
    var videoTotalTime: String?
):BaseBean()
