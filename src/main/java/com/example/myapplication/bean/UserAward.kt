package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

// 用户奖励
data class UserAward(
    val coinNum: String?, // 积分
    val hasGift: Boolean, // 是否有赠品
    val index: String?, // 索引
    val taskName: String?, // 任务名称
    val userAwardItems: List<UserAwardItem>? // 道具信息
) : BaseBean()
