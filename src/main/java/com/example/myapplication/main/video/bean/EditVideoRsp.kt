/*
 * Wraps a status code, message, timestamp, a nested EditVideoRspData and a seqId, and compares and
 * hashes all five, so two responses match only when every field matches, including the nested
 * data.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class EditVideoRsp : BaseBean() {
    var code = 0
        private set
    private var data: EditVideoRspData? = null
    var message: String? = null
        private set
    private var timestamp: String? = null
    /**
     * seqId is the only field with a public setter, and equals and hashCode read it, so changing
     * it after the object is in a hash-based collection leaves it under a stale hash.
     */
    var seqId: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is EditVideoRsp) return false
        if (code != other.code) return false
        if (data != other.data) return false
        if (message != other.message) return false
        if (timestamp != other.timestamp) return false
        if (seqId != other.seqId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + seqId.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditVideoRsp(code=$code, data=$data, message=$message, timestamp=$timestamp, seqId=$seqId)"
    }

}
