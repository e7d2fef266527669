/*
 * Holds a cover URI and a video resource id, both private and nullable, with value equality and
 * hashing over exactly those two fields.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class AddVoclResourceRsp : BaseBean() {
    private var coverUri: String? = null
    private var videoResourceId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is AddVoclResourceRsp) return false
        if (coverUri != other.coverUri) return false
        if (videoResourceId != other.videoResourceId) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0; for coverUri null and videoResourceId "a" the result is 31*0+97 =
        // 97.
        var result = coverUri?.hashCode() ?: 0
        result = 31 * result + (videoResourceId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AddVoclResourceRsp(coverUri=$coverUri, videoResourceId=$videoResourceId)"
    }
}
