/*
 * Pairs a score, kept as a nullable string, with an optional AuthorBean user.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

 data class TopPlayerBean(
    val score: String?,
    val user: AuthorBean?
) : BaseBean()
