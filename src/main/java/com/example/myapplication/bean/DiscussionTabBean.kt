/*
 * Immutable tab record with a required id and a nullable name, key and groupKey.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class DiscussionTabBean(
    val id: String,
    val name: String?,
    val key: String?,
    val groupKey: String?
) : BaseBean() {

}
