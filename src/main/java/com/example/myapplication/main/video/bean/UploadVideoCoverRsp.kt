/*
 * Wraps the result of a cover upload whose data is a list of UploadVideoCoverData; only the list
 * can be read from outside.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class UploadVideoCoverRsp : BaseBean() {
    private var code = 0
    var data: List<UploadVideoCoverData>? = null
        private set
    private var message: String? = null
    /**
     * timestamp is an Int here, whereas the edit and draft responses use String timestamps.
     */
    private var timestamp = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadVideoCoverRsp) return false
        if (code != other.code) return false
        // List equality compares element by element in order, so the same covers in a different
        // order make two responses unequal; a null list equals only null, not an empty list.
        if (data != other.data) return false
        if (message != other.message) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + timestamp
        return result
    }

    override fun toString(): String {
        return "UploadVideoCoverRsp(code=$code, data=$data, message=$message, timestamp=$timestamp)"
    }
}
