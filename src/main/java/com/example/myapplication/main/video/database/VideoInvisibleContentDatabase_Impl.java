/*
 * Room database holding only the video_invisible_content table, with the same column layout as
 * video_content but its own schema hash. Its open helper callback creates, checks and drops the
 * table, and its invalidation tracker follows writes to it. clearAllTables deletes its rows, and
 * invisibleContentDao builds the DAO on first use. The stored identity hash and the schema are
 * checked each time the database opens, so the column specs below must match the entity class.
 */
package com.example.myapplication.main.video.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class VideoInvisibleContentDatabase_Impl extends VideoInvisibleContentDatabase {
  /**
   * Lazily set by invisibleContentDao; volatile makes the unlocked first read see a completed
   * object.
   */
  private volatile VideoInvisibleContentDao invisibleContentDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Delegate for schema version 1; the identity and legacy hashes follow it as the last
    // constructor arguments.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // id is the primary key and every column but externalId is NOT NULL; onValidateSchema
        // checks exactly this shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_invisible_content` (`id` INTEGER NOT NULL, `userId` TEXT NOT NULL, `externalId` TEXT, `bean` TEXT NOT NULL, `lastModifiedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash also passed to RoomOpenHelper; a different stored hash marks a
        // schema mismatch on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67fef51304d5a555e8f59a4ab386ed8a')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `video_invisible_content`");
        // Callbacks learn of the destructive migration after the table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(@NonNull SupportSQLiteDatabase _db) {
        // Forwards first-time creation to each registered callback in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before callbacks are told, so
        // they see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // Clears full-text-search sync triggers ahead of migrations.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsVideoInvisibleContent = new HashMap<String, TableInfo.Column>(5);
        // The fourth argument is the primary-key position: 1 for id, 0 for columns outside the
        // key.
        _columnsVideoInvisibleContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoInvisibleContent.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoInvisibleContent.put("externalId", new TableInfo.Column("externalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoInvisibleContent.put("bean", new TableInfo.Column("bean", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoInvisibleContent.put("lastModifiedTime", new TableInfo.Column("lastModifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoInvisibleContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoInvisibleContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoInvisibleContent = new TableInfo("video_invisible_content", _columnsVideoInvisibleContent, _foreignKeysVideoInvisibleContent, _indicesVideoInvisibleContent);
        final TableInfo _existingVideoInvisibleContent = TableInfo.read(_db, "video_invisible_content");
        // On mismatch the result is invalid, and its message lists the expected and found tables
        // for diagnosis.
        if (!_infoVideoInvisibleContent.equals(_existingVideoInvisibleContent)) {
          return new RoomOpenHelper.ValidationResult(false, "video_invisible_content(com.example.myapplication.main.video.bean.VideoInvisibleContentEntity).\n"
                  + " Expected:\n" + _infoVideoInvisibleContent + "\n"
                  + " Found:\n" + _existingVideoInvisibleContent);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "67fef51304d5a555e8f59a4ab386ed8a", "ad34fe9a90c6a7aa713e244888ad9e1c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only video_invisible_content is tracked; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "video_invisible_content");
  }

  @Override
  public void clearAllTables() {
    // Guards against main-thread use, since clearing blocks on database writes.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so it commits only if it completes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `video_invisible_content`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Reached via finally: the WAL is checkpointed fully, then VACUUM shrinks the file only
      // outside a transaction, as SQLite requires.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoInvisibleContentDao invisibleContentDao() {
    // Unlocked check first; under the lock the field is checked again so concurrent callers share
    // one DAO.
    if (invisibleContentDao != null) {
      return invisibleContentDao;
    } else {
      synchronized(this) {
        if(invisibleContentDao == null) {
          invisibleContentDao = new VideoInvisibleContentDaoImpl(this);
        }
        return invisibleContentDao;
      }
    }
  }
}
