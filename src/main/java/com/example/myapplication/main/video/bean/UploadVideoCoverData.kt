/*
 * Describes one uploaded cover image: its format plus the size and URL of the original and of a
 * thumbnail. Only originalUrl can be read from outside, and every field feeds equals and hashCode,
 * so two entries that differ in just one dimension are unequal.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class UploadVideoCoverData : BaseBean() {
    private var format: String? = null
    /**
     * The dimension and size fields default to 0, and equals treats 0 as an ordinary value, so a
     * missing number cannot be told apart from a real 0.
     */
    private var originalHeight = 0
    var originalUrl: String? = null
        private set
    private var originalWidth = 0
    private var thumbnailHeight = 0
    private var thumbnailSize = 0
    private var thumbnailUrl: String? = null
    private var thumbnailWidth = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadVideoCoverData) return false
        if (format != other.format) return false
        if (originalHeight != other.originalHeight) return false
        if (originalUrl != other.originalUrl) return false
        if (originalWidth != other.originalWidth) return false
        if (thumbnailHeight != other.thumbnailHeight) return false
        if (thumbnailSize != other.thumbnailSize) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (thumbnailWidth != other.thumbnailWidth) return false

        return true
    }

    override fun hashCode(): Int {
        var result = format?.hashCode() ?: 0
        // Int fields enter the hash unchanged; with every field null or 0 the result stays 0,
        // while originalHeight 1 with everything else 0 or null gives 31^6 = 887503681.
        result = 31 * result + originalHeight
        result = 31 * result + (originalUrl?.hashCode() ?: 0)
        result = 31 * result + originalWidth
        result = 31 * result + thumbnailHeight
        result = 31 * result + thumbnailSize
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + thumbnailWidth
        return result
    }

    override fun toString(): String {
        return "UploadVideoCoverData(format=$format, originalHeight=$originalHeight, originalUrl=$originalUrl, originalWidth=$originalWidth, thumbnailHeight=$thumbnailHeight, thumbnailSize=$thumbnailSize, thumbnailUrl=$thumbnailUrl, thumbnailWidth=$thumbnailWidth)"
    }
}
