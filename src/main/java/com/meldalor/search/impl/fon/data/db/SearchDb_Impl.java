/*
 * Builds the open helper that creates both tables on a fresh file and drops and recreates them on
 * a version change. On open, it gives the database to RoomDatabase and starts its invalidation
 * tracker over both tables. The DAO is created on first request and then reused for the database's
 * life.
 */
package com.meldalor.search.impl.fon.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room's implementation of {@link SearchDb}, written by hand in the shape Room's compiler gives it
 * (no annotation processing runs in this build). Room finds it by name.
 */
public final class SearchDb_Impl extends SearchDb {
  static final String TABLE_QUERY = "recent_query";

  static final String TABLE_EVENT = "recent_event";

  private volatile SearchDao _searchDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Version 1 is the schema version kept in the file; a file at a lower version goes through
    // onUpgrade.
    final SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE_QUERY + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`name` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE_EVENT + "` (`eventId` INTEGER NOT NULL, "
            + "`lineType` TEXT NOT NULL, `timeAddedMillis` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
      }

      @Override
      public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored recent query and event instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS `" + TABLE_QUERY + "`");
        db.execSQL("DROP TABLE IF EXISTS `" + TABLE_EVENT + "`");
        onCreate(db);
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        mDatabase = db;
        // Without this, the tracker never learns of changes, and SearchDao_Impl's observe streams
        // would emit only their first value.
        internalInitInvalidationTracker(db);
      }
    };
    final SupportSQLiteOpenHelper.Configuration sqliteConfig =
        SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(callback)
            .build();
    return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLE_QUERY, TABLE_EVENT);
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `" + TABLE_QUERY + "`");
      db.execSQL("DELETE FROM `" + TABLE_EVENT + "`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public SearchDao searchDao() {
    if (_searchDao != null) {
      return _searchDao;
    }
    // Double-checked with the volatile field, so concurrent first callers still build a single
    // SearchDao_Impl.
    synchronized (this) {
      if (_searchDao == null) {
        _searchDao = new SearchDao_Impl(this);
      }
      return _searchDao;
    }
  }
}
