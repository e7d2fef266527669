/*
 * Room database implementation for one table, im_message, keyed by msgId at schema version 1.
 * createOpenHelper builds the open callback. That callback creates the table and stores the
 * identity hash on create, and on open keeps the database handle and starts invalidation tracking.
 * imMessageDao builds a single DAO on first use. The DAO writes with insert-or-replace, reads a
 * session's rows in timestamp order through query, and deletes by session. Writes go through the
 * open helper's writable database.
 */
package com.example.myapplication.main.me.message.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.myapplication.bean.IMMessageLocalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Room database holding the im_message table at schema version 1.
 */
public final class IMMessageDB_Impl extends IMMessageDB {
  /**
   * The same value is written into room_master_table on create and passed twice to RoomOpenHelper,
   * as the identity hash and the legacy hash, so an open compares the stored hash with it.
   */
  private static final String HASH = "5e0b7c3a4f1d2e6b8a9c0d1e2f3a4b5c";
  /**
   * volatile, so that the double-checked creation in imMessageDao publishes a fully built DAO to
   * other threads.
   */
  private volatile IMMessageDao dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. RoomOpenHelper calls the methods below when the
    // database is created, opened and validated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // msgId is the primary key. Together with CONFLICT_REPLACE in insertOrReplace, saving a
        // message with an existing msgId overwrites that row. timestamp is the only other NOT NULL
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_message` (`msgId` TEXT NOT NULL, `sessionId` TEXT, `owner` TEXT, `msgType` TEXT, `text` TEXT, `title` TEXT, `content` TEXT, `image` TEXT, `btnText` TEXT, `link` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`msgId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this id, rewritten with HASH each time the
        // tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `im_message`");
      }

      @Override
      protected void onCreate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The opened handle is kept in mDatabase, and invalidation tracking is then started on
        // that same handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // This returns a valid result without reading the table's columns.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, HASH, HASH);
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Only im_message is tracked, with no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "im_message");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread rejects a call made on the main thread before the DELETE runs. The table
    // structure stays, and only its rows are removed.
    super.assertNotMainThread();
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `im_message`");
  }

  @Override
  public IMMessageDao imMessageDao() {
    // Double-checked locking: the second null check inside the lock stops two threads that both
    // passed the first check from each building a DAO.
    if (dao == null) {
      synchronized (this) {
        if (dao == null) {
          dao = new IMMessageDao() {
            @Override
            public void insertOrReplace(IMMessageLocalBean m) {
              ContentValues v = new ContentValues();
              v.put("msgId", m.getMsgId());
              v.put("sessionId", m.getSessionId());
              v.put("owner", m.getOwner());
              v.put("msgType", m.getMsgType());
              v.put("text", m.getText());
              v.put("title", m.getTitle());
              v.put("content", m.getContent());
              v.put("image", m.getImage());
              v.put("btnText", m.getBtnText());
              v.put("link", m.getLink());
              v.put("timestamp", m.getTimestamp());
              // CONFLICT_REPLACE deletes any row with the same msgId and inserts the new values,
              // so saving again updates a message instead of failing.
              getOpenHelper().getWritableDatabase().insert("im_message", SQLiteDatabase.CONFLICT_REPLACE, v);
            }

            @Override
            public List<IMMessageLocalBean> queryBySessionID(String sessionId) {
              // Oldest first, the order the chat list shows them in.
              List<IMMessageLocalBean> list = new ArrayList<>();
              // sessionId is bound as a parameter and rows come back in ascending timestamp order.
              // Try-with-resources closes the cursor even when a lookup throws. A null sessionId
              // matches no rows, since "= NULL" is never true in SQL.
              try (Cursor c = query(new SimpleSQLiteQuery(
                  "SELECT * FROM im_message WHERE sessionId = ? ORDER BY timestamp", new Object[]{sessionId}))) {
                while (c.moveToNext()) {
                  IMMessageLocalBean m = new IMMessageLocalBean();
                  // getColumnIndexOrThrow throws IllegalArgumentException for a missing column
                  // instead of returning -1.
                  m.setMsgId(c.getString(c.getColumnIndexOrThrow("msgId")));
                  m.setSessionId(c.getString(c.getColumnIndexOrThrow("sessionId")));
                  m.setOwner(c.getString(c.getColumnIndexOrThrow("owner")));
                  m.setMsgType(c.getString(c.getColumnIndexOrThrow("msgType")));
                  m.setText(c.getString(c.getColumnIndexOrThrow("text")));
                  m.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                  m.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                  m.setImage(c.getString(c.getColumnIndexOrThrow("image")));
                  m.setBtnText(c.getString(c.getColumnIndexOrThrow("btnText")));
                  m.setLink(c.getString(c.getColumnIndexOrThrow("link")));
                  m.setTimestamp(c.getLong(c.getColumnIndexOrThrow("timestamp")));
                  list.add(m);
                }
              }
              return list;
            }

            @Override
            public void deleteBySessionID(String sessionId) {
              // All rows of the session are removed in one statement. A session with no rows
              // deletes nothing.
              getOpenHelper().getWritableDatabase().delete("im_message", "sessionId = ?", new Object[]{sessionId});
            }
          };
        }
      }
    }
    return dao;
  }
}
