/*
 * Carries one rank list response: an id and nullable player records.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class GameRankListRsp(
    val id: String?,
    val records: List<TopPlayerBean>?,) : BaseBean()
