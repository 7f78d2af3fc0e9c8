/*
 * Builds the SQLite open helper for a single table keyed on four columns and registers that table
 * with Room's invalidation tracker. The DAO is created once per database instance and then shared.
 * clearAllTables empties the table inside a transaction, away from the main thread.
 */
package com.meldalor.event.commons.domain.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room's implementation of {@link FavoriteCatalogTableDb}, written by hand in the shape Room's compiler
 * gives it (no annotation processing runs in this build). Room finds it by name.
 */
public final class FavoriteCatalogTableDb_Impl extends FavoriteCatalogTableDb {
  /**
   * The table name used by the create, drop and delete statements and by the invalidation tracker.
   */
  static final String TABLE = "favorite_catalog_table";

  private volatile FavoriteCatalogTableDao _dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The version given here is compared with the stored one. A new file goes to onCreate, and an
    // older version goes to onUpgrade.
    final SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // The composite primary key allows one row per combination of discipline, event kind,
        // tournament and page.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`disciplineID` INTEGER NOT NULL, "
            + "`eventKindID` TEXT NOT NULL, `tournamentID` TEXT NOT NULL, `widgetPageID` TEXT NOT NULL, "
            + "PRIMARY KEY(`disciplineID`, `eventKindID`, `tournamentID`, `widgetPageID`))");
      }

      @Override
      public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table and creates it again, so every stored favourite is lost.
        db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
        onCreate(db);
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Room gets the open database here, and invalidation tracking starts so that observers of
        // the table are told about writes.
        mDatabase = db;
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
    return new InvalidationTracker(this, TABLE);
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, unless the configuration allows main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `" + TABLE + "`");
      super.setTransactionSuccessful();
    } finally {
      // If the delete throws, the transaction was never marked successful, so ending it rolls
      // back.
      super.endTransaction();
    }
  }

  @Override
  public FavoriteCatalogTableDao favoriteSubcategoryDao() {
    // Double-checked locking on the volatile field: once the DAO exists, calls return it without
    // locking, and the synchronized block stops two threads from each creating one.
    if (_dao != null) {
      return _dao;
    }
    synchronized (this) {
      if (_dao == null) {
        _dao = new FavoriteCatalogTableDao_Impl(this);
      }
      return _dao;
    }
  }
}
