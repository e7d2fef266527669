/*
 * Describes one task with its status, target progress, link and a nullable list of UserAward
 * rewards; only targetProgress is non-null.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class UserTask(
    val iconUri: String?,
    val status: Status?, // 任务状态
    val targetProgress: Int, // 目标完成
    val taskName: String?,
    val taskType: String?,
    val userAward: List<UserAward>?,
    val taskLink: String?
) : BaseBean()
