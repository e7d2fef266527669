/*
 * Room row for the invisibleContent table, with the same columns, composite userId and id key and
 * indices as the content row, but stored in its own table.
 */
package com.example.myapplication.main.video.bean

import androidx.room.Entity
import androidx.room.Index
import com.calnotra.commonlib.Bean.BaseBean

@Entity(
    tableName = "invisibleContent", primaryKeys = ["userId", "id"], indices = [
        Index(value = ["id"], unique =  false),
        Index(value = ["userId", "externalId"], unique =  false),
        Index(value = ["bean"], unique =  false),
        Index(value = ["userId", "lastModifiedTime"], unique =  false),
    ]
)
data class VideoInvisibleContentEntity(
    var id: Long,
    var userId: String,
    var externalId:String?,
    var bean:String,
    var lastModifiedTime:Long
):BaseBean()
