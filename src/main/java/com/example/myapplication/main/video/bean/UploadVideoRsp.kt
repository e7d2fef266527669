/*
 * Wraps the result of a video upload around UploadVideoData and exposes only data, read-only; code
 * and timestamp are nullable Ints here.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class UploadVideoRsp : BaseBean() {
    private var code: Int? = null
    var data: UploadVideoData? = null
        private set
    private var message: String? = null
    private var timestamp: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadVideoRsp) return false
        if (code != other.code) return false
        if (data != other.data) return false
        if (message != other.message) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        // A null code or timestamp hashes as 0, the same as a real 0, but equals still tells them
        // apart, so such objects only share a hash value.
        var result = code ?: 0
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (timestamp ?: 0)
        return result
    }

    override fun toString(): String {
        return "UploadVideoRsp(code=$code, data=$data, message=$message, timestamp=$timestamp)"
    }
}
