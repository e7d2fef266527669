/*
 * Carries the id and relatedId of a published video; id is read-only from outside and relatedId is
 * private, and equality covers both.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class PublishVideoDataRsp : BaseBean() {
    var id: String? = null
        private set
    private var relatedId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublishVideoDataRsp) return false
        if (id != other.id) return false
        if (relatedId != other.relatedId) return false

        return true
    }

    override fun hashCode(): Int {
        // For id "a" and relatedId null the hash is 97*31+0 = 3007.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (relatedId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PublishVideoDataRsp(id=$id, relatedId=$relatedId)"
    }
}
