/*
 * Holds progress and status codes; only receiveStatus can be reassigned.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class Status(
    val progress: Int,
    var receiveStatus: Int,
    val receiveTimestamp: String?,
    val status: Int
) : BaseBean()
