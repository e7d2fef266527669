/*
 * Implements VideoInvisibleContentDao over a Room database on the video_invisible_content table,
 * which has the same five columns as video_content. The constructor prepares the statement
 * adapters and a shared delete statement against the given database. insert writes one entity
 * inside a transaction. getByExternalId reads at most one row back into a new entity. Both public
 * methods first assert that they are not running inside a suspending transaction.
 */
package com.example.myapplication.main.video.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.myapplication.main.video.bean.VideoInvisibleContentEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoInvisibleContentDaoImpl implements VideoInvisibleContentDao {
  // Database that the adapters and statements are bound to; it also runs the transactions and
  // queries.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoInvisibleContentEntity> __insertionAdapterOfVideoInvisibleContentEntity;

  private final EntityDeletionOrUpdateAdapter<VideoInvisibleContentEntity> __deletionAdapterOfVideoInvisibleContentEntity;

  private final EntityDeletionOrUpdateAdapter<VideoInvisibleContentEntity> __updateAdapterOfVideoInvisibleContentEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public VideoInvisibleContentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoInvisibleContentEntity = new EntityInsertionAdapter<VideoInvisibleContentEntity>(__db) {
      @Override
      public String createQuery() {
        // A row with an existing id is replaced instead of raising a conflict.
        return "INSERT OR REPLACE INTO `video_invisible_content` (`id`,`userId`,`externalId`,`bean`,`lastModifiedTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoInvisibleContentEntity value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound explicitly as SQL NULL; non-null values bind as text in column
        // order.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExternalId());
        }
        if (value.getBean() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBean());
        }
        stmt.bindLong(5, value.getLastModifiedTime());
      }
    };
    this.__deletionAdapterOfVideoInvisibleContentEntity = new EntityDeletionOrUpdateAdapter<VideoInvisibleContentEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `video_invisible_content` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoInvisibleContentEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVideoInvisibleContentEntity = new EntityDeletionOrUpdateAdapter<VideoInvisibleContentEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `video_invisible_content` SET `id` = ?,`userId` = ?,`externalId` = ?,`bean` = ?,`lastModifiedTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoInvisibleContentEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExternalId());
        }
        if (value.getBean() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBean());
        }
        stmt.bindLong(5, value.getLastModifiedTime());
        // The sixth parameter is the id used by the WHERE clause, so the update targets the
        // entity's own row.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_invisible_content WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(VideoInvisibleContentEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoInvisibleContentEntity.insert(data);
      // If the insert throws, this line is skipped and endTransaction rolls the write back instead
      // of committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public VideoInvisibleContentEntity getByExternalId(long externalId) {
    final String _sql = "SELECT * FROM video_invisible_content WHERE externalId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, externalId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name; a missing column throws instead of reading the wrong
      // field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfBean = CursorUtil.getColumnIndexOrThrow(_cursor, "bean");
      final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedTime");
      final VideoInvisibleContentEntity _result;
      // Only the first matching row is read, and any further rows with the same externalId are
      // ignored. When nothing matches, the result is null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpExternalId;
        _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        final String _tmpBean;
        _tmpBean = _cursor.getString(_cursorIndexOfBean);
        final long _tmpLastModifiedTime;
        _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _result = new VideoInvisibleContentEntity(_tmpId,_tmpUserId,_tmpExternalId,_tmpBean,_tmpLastModifiedTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception, closing the cursor and returning the pooled query so it
      // can be reused.
      _cursor.close();
      _statement.release();
    }
  }
}
