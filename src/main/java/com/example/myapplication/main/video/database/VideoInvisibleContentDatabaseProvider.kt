/*
 * Gives lazy, once-only access to the invisible content database and its DAO; reading dao first
 * also triggers the database lazy.
 */
package com.example.myapplication.main.video.database

import android.content.Context

class VideoInvisibleContentDatabaseProvider(ctx: Context) {
    private val databaseLazy = lazy { VideoInvisibleContentDatabase.getOrCreate(ctx) }
    val database: VideoInvisibleContentDatabase by databaseLazy
    private val daoLazy = lazy {database.invisibleContentDao()}
    val dao: VideoInvisibleContentDao by daoLazy
}
