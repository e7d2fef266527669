package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

/**
 * Every field, even value and validityPeriod, is a nullable string, so readers must null-check and
 * parse.
 */
data class UserAwardItem(
    val gameCode: String?, // 游戏编号
    val gameLink: String?, // 跳转链接
    val goodsName: String?, // 兑换商品名称
    val goodsPicUrl: String?, // 兑换商品图片地址
    val goodsType: String?, // 兑换商品类型
    val propCode: String?, // 道具编号
    val propType: String?, // 道具类型
    val resourceName: String?, // 道具名称
    val type: String?, // 积分授予类型
    val validityPeriod: String?, // 道具有效期
    val value: String? // 数值
) : BaseBean()
