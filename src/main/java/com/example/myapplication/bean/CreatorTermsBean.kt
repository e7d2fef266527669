/*
 * Mutable record of three boolean flags plus a nullable Term list and a nullable title.
 */
package com.example.myapplication.bean

import com.calnotra.commonlib.Bean.BaseBean

data class CreatorTermsBean(
    var creator: Boolean,
    var finish: Boolean,
    var bindEmail: Boolean,
    var terms: List<Term>?,
    var title: String?
):BaseBean() {

}
