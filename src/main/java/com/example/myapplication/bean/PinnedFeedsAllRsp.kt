/*
 * Carries one page of pinned feed records with the paging fields isEnd, lastId and total.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class PinnedFeedsAllRsp(
    val info: Info?,
    val fieldMask: String?,
    val isEnd: Boolean,
    val lastId: String?,
    val records: List<DynamicBean>?,
    val total: Int,) : BaseBean()
