/*
 * Data row with an isGroup flag, an optional title and an optional UserTask.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class TaskBean(
    val isGroup: Boolean,
    val title: String?,
    val task: UserTask?
) : BaseBean()
