/*
 * Opens the shared content database and fetches its DAO only when first read; both lazy values use
 * the default synchronized mode, so each is computed once.
 */
package com.example.myapplication.main.video.database

import android.content.Context

class VideoContentDatabaseProvider(ctx: Context) {
    private val databaseLazy = lazy { VideoContentDatabase.getOrCreate(ctx) }
    val database: VideoContentDatabase by databaseLazy
    private val daoLazy = lazy {database.contentDao()}
    val dao: VideoContentDao by daoLazy
}
