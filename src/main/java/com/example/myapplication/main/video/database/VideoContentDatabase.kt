/*
 * Room database that holds only the content table, stored in video_content.db, with one
 * process-wide instance kept in a volatile companion field. getOrCreate builds that instance on
 * first use, and setInstance can replace or clear it. If the schema version changes, Room drops
 * the tables instead of migrating them.
 */
package com.example.myapplication.main.video.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.myapplication.main.video.bean.VideoContentEntity
import java.util.Objects

@Database(entities = [VideoContentEntity::class], version = 1, exportSchema = false)
abstract class VideoContentDatabase : RoomDatabase() {
    abstract fun contentDao(): VideoContentDao

    companion object {
        @Volatile
        private var instance: VideoContentDatabase? = null

        fun getInstance() = instance

        fun setInstance(database: VideoContentDatabase?) {
            instance = database
        }

        /**
         * Any later call ignores ctx and returns the cached instance.
         */
        fun getOrCreate(ctx: Context): VideoContentDatabase {
            if (VideoContentDatabase.getInstance() == null) {
                synchronized(VideoContentDatabase::class) {
                    // Checking again after taking the lock stops a thread that was waiting on the
                    // lock from building a second database once another thread has set one.
                    if (VideoContentDatabase.getInstance() == null) {
                        VideoContentDatabase.setInstance(
                            Room.databaseBuilder(
                                ctx,
                                VideoContentDatabase::class.java, "video_content.db"
                            ).fallbackToDestructiveMigration().build()
                        )
                    }
                }
            }
            return Objects.requireNonNull<VideoContentDatabase>(
                VideoContentDatabase.getInstance(),
                "null cannot be cast to non-null type com.example.myapplication.main.video.database.VideoContentDatabase"
            )
        }
    }
}
