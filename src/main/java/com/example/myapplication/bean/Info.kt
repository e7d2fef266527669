package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

/**
 * The tag a pinned-feeds page belongs to.
 */
data class Info(
    val id: String?,
    val name: String?,
) : BaseBean()
