/*
 * Carries a list of recommended users plus a nullable lastId string.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class RecommendedAuthorRspBean(
    val lastId: String?,
    val list: List<RecommendedUser>?
) : BaseBean()
