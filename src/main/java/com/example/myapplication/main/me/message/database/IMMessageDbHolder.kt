/*
 * Wraps the shared IMMessageDB and its DAO in lazy properties, so neither opens until first
 * accessed.
 */
package com.example.myapplication.main.me.message.database

import android.content.Context

/**
 * 即时消息本地database holder
 */
class IMMessageDbHolder(ctx: Context) {
    val database: IMMessageDB by lazy {
        IMMessageDB.getDatabase(ctx)
    }
    val dao: IMMessageDao by lazy {
        database.imMessageDao()
    }
}
