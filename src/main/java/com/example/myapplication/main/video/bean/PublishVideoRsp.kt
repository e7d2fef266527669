/*
 * Wraps a publish result with a code, message, timestamp, nested PublishVideoDataRsp and seqId;
 * code, data and message can be read from outside but are assigned only inside the class.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class PublishVideoRsp : BaseBean() {
    var code = 0
        private set
    var data: PublishVideoDataRsp? = null
        private set
    var message: String? = null
        private set
    private var timestamp: String? = null
    /**
     * seqId is the only publicly writable field and takes part in equals, so two responses with
     * identical bodies but different seqId values are unequal.
     */
    var seqId: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublishVideoRsp) return false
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
        // Long.hashCode folds the high and low 32 bits together, so seqId 1 adds 1 and seqId
        // 4294967296 also adds 1.
        result = 31 * result + seqId.hashCode()
        return result
    }

    override fun toString(): String {
        return "PublishVideoRsp(code=$code, data=$data, message=$message, timestamp=$timestamp, seqId=$seqId)"
    }
}
