package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

// 约束条件
data class Term(
    var current: Int,
    var factor: String?, // 约束因子
    var target: Int, // 目标完成数
    var text: String? // 约束值
) : BaseBean()
