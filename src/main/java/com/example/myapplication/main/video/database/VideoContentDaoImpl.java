/*
 * Implements VideoContentDao over a Room database on the video_content table, mapping each
 * VideoContentEntity to the five columns id, userId, externalId, bean and lastModifiedTime. The
 * constructor builds the statement adapters and a shared delete statement once against the given
 * database. insert and deleteById then run their writes inside a transaction. getVideosByUserId
 * reads rows back through a cursor into new entities, newest first. Each public method first calls
 * assertNotSuspendingTransaction, so none of them may run inside a suspending transaction.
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

import com.example.myapplication.main.video.bean.VideoContentEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoContentDaoImpl implements VideoContentDao {
  // Database that every adapter and statement below is bound to; it also opens the transactions
  // and runs the queries.
  private final RoomDatabase __db;

  // Because this uses INSERT OR REPLACE, a row whose id already exists is overwritten instead of
  // raising a conflict error.
  private final EntityInsertionAdapter<VideoContentEntity> __insertionAdapterOfVideoContentEntity;

  private final EntityDeletionOrUpdateAdapter<VideoContentEntity> __deletionAdapterOfVideoContentEntity;

  private final EntityDeletionOrUpdateAdapter<VideoContentEntity> __updateAdapterOfVideoContentEntity;

  // A single compiled DELETE statement shared across calls; deleteById acquires it and releases
  // it, so each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public VideoContentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoContentEntity = new EntityInsertionAdapter<VideoContentEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `video_content` (`id`,`userId`,`externalId`,`bean`,`lastModifiedTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoContentEntity value) {
        stmt.bindLong(1, value.getId());
        // Parameters bind in column order 1 to 5, and each null string is bound explicitly as SQL
        // NULL instead of as text.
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
    this.__deletionAdapterOfVideoContentEntity = new EntityDeletionOrUpdateAdapter<VideoContentEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `video_content` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoContentEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVideoContentEntity = new EntityDeletionOrUpdateAdapter<VideoContentEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `video_content` SET `id` = ?,`userId` = ?,`externalId` = ?,`bean` = ?,`lastModifiedTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoContentEntity value) {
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
        // The sixth parameter repeats the id for the WHERE clause, so the row is matched by the
        // entity's own id.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_content WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(VideoContentEntity data) {
    // Throws when called from inside a suspending transaction, before any transaction is opened
    // here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoContentEntity.insert(data);
      // Marking success lets endTransaction commit. If insert throws, this line is skipped and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement and binds the id as its only parameter.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Deleting an id that has no row changes nothing and does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even on failure, so the next
      // deleteById can acquire it again.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<VideoContentEntity> getVideosByUserId(String userId) {
    // Rows come back newest first; for example, lastModifiedTime values 100, 300 and 200 are
    // returned as 300, 200, 100.
    final String _sql = "SELECT * FROM video_content WHERE userID = ? ORDER BY lastModifiedTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL. Because NULL = NULL is not true in SQL, such a query matches no
    // rows and yields an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag reads this cursor directly instead of copying it first, and the null passes
    // no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfBean = CursorUtil.getColumnIndexOrThrow(_cursor, "bean");
      final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedTime");
      // The list is presized to the row count. Zero rows give an empty list, never null.
      final List<VideoContentEntity> _result = new ArrayList<VideoContentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoContentEntity _item;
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
        _item = new VideoContentEntity(_tmpId,_tmpUserId,_tmpExternalId,_tmpBean,_tmpLastModifiedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception, closing the cursor and handing the pooled query object
      // back for reuse.
      _cursor.close();
      _statement.release();
    }
  }
}
