/*
 * Holds a saved video draft: identifiers, stream parameters, text content, type, update time,
 * remote video URL and cover image URL, all supplied through the constructor. Equality and hashing
 * cover all eight values, so two drafts match only when every one is equal, including the
 * VideoSignBean.
 */
package com.example.myapplication.main.video.bean

import com.calnotra.commonlib.Bean.BaseBean
import com.example.myapplication.bean.VideoSignBean

/**
 * The parameters are plain constructor arguments copied into the properties below, and all of them
 * accept null.
 */
class GetVideoDraftData (id: String?,
                         resourceId: String?,
                         streamParams: VideoSignBean?,
                         content: String?, type: String?, updatedAt: String?,
                         remoteVideoUrl: String?,
                         coverImgUrl: String?
) : BaseBean() {
    val id: String? = id
    val resourceId: String? = resourceId
    val streamParams: VideoSignBean? = streamParams
    /**
     * content and remoteVideoUrl are the only mutable properties, and equals and hashCode read
     * them, so changing either changes the hash. A draft kept in a HashSet or used as a map key
     * must be removed before the change and added back after it.
     */
    var content: String? = content
    private val type: String? = type
    private val updatedAt: String? = updatedAt
    var remoteVideoUrl: String? = remoteVideoUrl
    val coverImgUrl: String? = coverImgUrl

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetVideoDraftData) return false
        if (id != other.id) return false
        if (resourceId != other.resourceId) return false
        if (streamParams != other.streamParams) return false
        if (content != other.content) return false
        if (type != other.type) return false
        if (updatedAt != other.updatedAt) return false
        if (remoteVideoUrl != other.remoteVideoUrl) return false
        if (coverImgUrl != other.coverImgUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (resourceId?.hashCode() ?: 0)
        result = 31 * result + (streamParams?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (remoteVideoUrl?.hashCode() ?: 0)
        result = 31 * result + (coverImgUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GetVideoDraftData(id=$id, resourceId=$resourceId, streamParams=$streamParams, content=$content, type=$type, updatedAt=$updatedAt, remoteVideoUrl=$remoteVideoUrl, coverImgUrl=$coverImgUrl)"
    }


}
