/*
 * Describes one game guide entry with image, logo, link, ranking group and resource fields, where
 * only id is non-null.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

/**
 * All properties are read-only vals.
 */
data class GameGuideItemBean(
    val gameGuidePicUrl: String?,
    val resourceImgUrl: String?,
    val gameLogo: String?,
    val gameCode: String?,
    val id: Int,
    val name: String?,
    val rankGroupCode: String?,
    val resourceId: String?,
    val resourceType: String?,
    val tips: String?,
    val topicId: String?,
    val gameLink: String?,) : BaseBean()
