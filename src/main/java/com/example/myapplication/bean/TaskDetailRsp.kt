/*
 * Carries completed and total counts alongside a nullable list of UserTask entries.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class TaskDetailRsp(
    val completedNum: Int,
    val totalNum: Int,
    val userTaskList: List<UserTask>?
) : BaseBean()
