/*
 * Same singleton pattern as the content database, but for the invisibleContent table in
 * video_invisible_content.db. It has its own volatile instance and locks on its own class, so the
 * two databases open and lock independently of each other.
 */
package com.example.myapplication.main.video.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.myapplication.main.video.bean.VideoInvisibleContentEntity
import java.util.Objects

@Database(entities = [VideoInvisibleContentEntity::class], version = 1, exportSchema = false)
abstract class VideoInvisibleContentDatabase : RoomDatabase() {
    abstract fun invisibleContentDao(): VideoInvisibleContentDao

    companion object {
        @Volatile
        private var instance: VideoInvisibleContentDatabase? = null

        fun getInstance() = instance

        fun setInstance(database: VideoInvisibleContentDatabase?) {
            instance = database
        }

        /**
         * The first call builds the database with the given context, and later calls return the
         * cached one. Because of the destructive fallback, raising the version deletes the stored
         * rows.
         */
        fun getOrCreate(ctx: Context): VideoInvisibleContentDatabase {
            if (getInstance() == null) {
                synchronized(VideoInvisibleContentDatabase::class) {
                    if (getInstance() == null) {
                        setInstance(
                            Room.databaseBuilder(
                                ctx,
                                VideoInvisibleContentDatabase::class.java,
                                "video_invisible_content.db"
                            ).fallbackToDestructiveMigration().build()
                        )
                    }
                }
            }
            // Reads the field again and throws NullPointerException with this message if it is
            // null at that moment, for example after setInstance(null).
            return Objects.requireNonNull<VideoInvisibleContentDatabase>(
                getInstance(),
                "null cannot be cast to non-null type com.example.myapplication.main.video.database.VideoInvisibleContentDatabase"
            )
        }
    }
}
