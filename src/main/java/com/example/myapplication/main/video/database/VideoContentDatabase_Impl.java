/*
 * Room database for the single video_content table. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, validates and drops that table, and createInvalidationTracker watches it for
 * changes. clearAllTables empties it, and contentDao lazily creates one VideoContentDao. On open
 * RoomOpenHelper compares the stored identity hash and calls onValidateSchema, so the columns
 * declared here must match the entity's.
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
public final class VideoContentDatabase_Impl extends VideoContentDatabase {
  /**
   * volatile so the double-checked creation in contentDao publishes a fully built DAO across
   * threads.
   */
  private volatile VideoContentDao videoContentDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Schema version 1; the two hashes passed after the delegate are the ones RoomOpenHelper
    // checks against the stored value.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Five columns, with id the single primary key and externalId the only nullable one, as
        // onValidateSchema expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_content` (`id` INTEGER NOT NULL, `userId` TEXT NOT NULL, `externalId` TEXT, `bean` TEXT NOT NULL, `lastModifiedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash given to RoomOpenHelper, so a later open can tell whether
        // the schema changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '942f9b64c826caa35af7141567b3164a')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `video_content`");
        // Registered callbacks hear of the destructive migration only after the drop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised and before callbacks run, so
        // both work on the open database.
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
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsVideoContent = new HashMap<String, TableInfo.Column>(5);
        // Arguments: name, type, not-null, primary-key position (1 for id, 0 elsewhere), default
        // value, origin.
        _columnsVideoContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoContent.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoContent.put("externalId", new TableInfo.Column("externalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoContent.put("bean", new TableInfo.Column("bean", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoContent.put("lastModifiedTime", new TableInfo.Column("lastModifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoContent = new TableInfo("video_content", _columnsVideoContent, _foreignKeysVideoContent, _indicesVideoContent);
        final TableInfo _existingVideoContent = TableInfo.read(_db, "video_content");
        // Any mismatch with the table actually read, such as a changed type or nullability, fails
        // validation with both descriptions.
        if (!_infoVideoContent.equals(_existingVideoContent)) {
          return new RoomOpenHelper.ValidationResult(false, "video_content(com.example.myapplication.main.video.bean.VideoContentEntity).\n"
                  + " Expected:\n" + _infoVideoContent + "\n"
                  + " Found:\n" + _existingVideoContent);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "942f9b64c826caa35af7141567b3164a", "0a277dc3df14d9b251fef3e947799cfc");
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
    // No shadow tables or views; changes to video_content alone are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "video_content");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread because it opens the writable database and blocks on
    // writes.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows are deleted in a transaction; the table itself remains.
      _db.execSQL("DELETE FROM `video_content`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even if the delete failed: a full WAL checkpoint, then VACUUM only when no
      // transaction is open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoContentDao contentDao() {
    // Lock-free fast path; the second null check under the lock lets only one DAO be created.
    if (videoContentDao != null) {
      return videoContentDao;
    } else {
      synchronized(this) {
        if(videoContentDao == null) {
          videoContentDao = new VideoContentDaoImpl(this);
        }
        return videoContentDao;
      }
    }
  }
}
