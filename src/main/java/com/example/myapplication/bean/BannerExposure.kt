/*
 * Mutable record tying an AdsBean to an id, a page name and nullable start and end times.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class BannerExposure(
    var id: Long,
    var startTime: String?,
    var endTime: String?,
    var bannerBean: AdsBean,
    var currentPage: String?
) : BaseBean() {

}
