/*
 * Wraps the result of a draft lookup; code, message and timestamp stay private, and only data, the
 * GetVideoDraftData, can be read from outside, though only the class itself can assign it.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class GetVideoDraftRsp : BaseBean() {
    private var code = 0
    var data: GetVideoDraftData? = null
        private set
    private var message: String? = null
    private var timestamp: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetVideoDraftRsp) return false
        if (code != other.code) return false
        // Nested drafts are compared through GetVideoDraftData.equals, so a null data equals only
        // another null data.
        if (data != other.data) return false
        if (message != other.message) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        // code is a non-null Int and seeds the hash directly; with code 0 and every other field
        // null the result is 0.
        var result = code
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GetVideoDraftRsp(code=$code, data=$data, message=$message, timestamp=$timestamp)"
    }

}
