/*
 * Holds video metadata in private fields, of which only the store URI can be read from outside.
 * Equality, hashing and the text form are written by hand and cover all nine fields.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class VolcUploadVideoRsp : BaseBean() {
    private var Bitrate: Int = 0
    private var Duration: Double = 0.0
    private var FileType: String? = null
    private var Format: String? = null
    private var Height: Int = 0
    private var Md5: String? = null
    private var Size: Int = 0
    private var StoreUri: String? = null
    private var Width: Int = 0

    fun getStoreUri(): String? {
        return StoreUri
    }

    /**
     * Compares every field; the string fields compare by content through ==, which treats two
     * nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VolcUploadVideoRsp) return false

        val rsp = other
        if (Bitrate != rsp.Bitrate) return false
        // boxed comparison: NaN equals NaN, 0.0 differs from -0.0
        if (!Duration.equals(rsp.Duration)) return false
        if (FileType != rsp.FileType) return false
        if (Format != rsp.Format) return false
        if (Height != rsp.Height) return false
        if (Md5 != rsp.Md5) return false
        if (Size != rsp.Size) return false
        if (StoreUri != rsp.StoreUri) return false

        return Width == rsp.Width
    }

    /**
     * Folds the fields with the 31 multiplier in the same order as equals, with nulls adding 0, so
     * objects that are equal also hash alike; Duration.hashCode works from the bit pattern, which
     * matches the boxed Duration comparison in equals.
     */
    override fun hashCode(): Int {
        var result = Bitrate
        result = 31 * result + Duration.hashCode()
        result = 31 * result + (FileType?.hashCode() ?: 0)
        result = 31 * result + (Format?.hashCode() ?: 0)
        result = 31 * result + Height
        result = 31 * result + (Md5?.hashCode() ?: 0)
        result = 31 * result + Size
        result = 31 * result + (StoreUri?.hashCode() ?: 0)
        result = 31 * result + Width
        return result
    }

    /**
     * Prints all nine fields, with null strings shown as null.
     */
    override fun toString(): String {
        return "VolcUploadVideoRsp(Bitrate=$Bitrate, Duration=$Duration, FileType=$FileType, Format=$Format, Height=$Height, Md5=$Md5, Size=$Size, StoreUri=$StoreUri, Width=$Width)"
    }
}
