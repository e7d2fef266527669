/*
 * Carries an id and a relatedId, both private and nullable, and compares them field by field so
 * that EditVideoRsp.equals can compare nested data by value.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean

class EditVideoRspData : BaseBean() {
    private var id: String? = null
    private var relatedId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is EditVideoRspData) return false
        if (id != other.id) return false
        if (relatedId != other.relatedId) return false

        return true
    }

    override fun hashCode(): Int {
        // With both fields null the hash is 0, the same as for any other all-null instance.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (relatedId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EditVideoRspData(id=$id, relatedId=$relatedId)"
    }
}
