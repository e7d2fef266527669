/*
 * Room row for the content table, keyed by the pair of userId and id, so the same id can exist
 * once for each user; lookups by id, by user with externalId, by bean text and by user with
 * lastModifiedTime are indexed.
 */
package com.example.myapplication.main.video.bean

import androidx.room.Entity
import androidx.room.Index
import com.calnotra.commonlib.Bean.BaseBean

@Entity(
    tableName = "content", primaryKeys = ["userId", "id"], indices = [
        Index(value = ["id"], unique = false),
        Index(value = ["userId", "externalId"], unique = false),
        Index(value = ["bean"], unique = false),
        Index(value = ["userId", "lastModifiedTime"], unique = false),
    ]
)
data class VideoContentEntity(
    var id: Long,
    var userId: String,
    var externalId:String?,
    var bean:String,
    var lastModifiedTime:Long
):BaseBean()
