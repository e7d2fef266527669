/*
 * Holds the result of a video upload, a numeric videoResourceId and a coverUri, both readable from
 * outside but assigned only inside the class, with value equality over the pair.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class UploadVideoData : BaseBean() {
    /**
     * videoResourceId is a boxed Long, so null means the id is absent rather than 0.
     */
    var videoResourceId: Long? = null
        private set
    var coverUri: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadVideoData) return false
        if (videoResourceId != other.videoResourceId) return false
        if (coverUri != other.coverUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = videoResourceId?.hashCode() ?: 0
        result = 31 * result + (coverUri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UploadVideoData(videoResourceId=$videoResourceId, coverUri=$coverUri)"
    }
}
