/*
 * Room database holding IMMessageLocalBean rows behind IMMessageDao, where getDatabase lazily
 * builds a single process-wide instance stored in "im_msgs" and guards its creation with a class
 * lock.
 */
package com.example.myapplication.main.me.message.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.myapplication.bean.IMMessageLocalBean

@Database(entities = [IMMessageLocalBean::class], version = 1, exportSchema = false)
abstract class IMMessageDB : RoomDatabase() {
    abstract fun imMessageDao(): IMMessageDao

    companion object {
        @Volatile
        var INSTANCE: IMMessageDB? = null

        fun getDatabase(ctx: Context): IMMessageDB {
            if (INSTANCE == null) {
                // The volatile outer check skips locking once the database exists, and the inner
                // check stops two racing threads from each building a database.
                synchronized(IMMessageDB::class) {
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(ctx, IMMessageDB::class.java, "im_msgs")
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            return INSTANCE as IMMessageDB
        }
    }
}
