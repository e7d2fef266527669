/*
 * Carries a book id plus an optional order id, price and user id.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class VoucherBean(
    val bookId: String,
    val orderId: String?,
    val orderPrice: String?,
    val userId: String?
) : BaseBean()
