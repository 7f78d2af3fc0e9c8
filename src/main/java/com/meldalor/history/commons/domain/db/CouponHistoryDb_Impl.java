/*
 * Keeps one SQLite table, coupon_history, keyed by coupon id with two integer flags per coupon.
 * createOpenHelper builds the helper whose callback creates the table, drops and recreates it on a
 * version change, and on open hands the connection to Room and starts invalidation tracking on the
 * same table. The DAO is built lazily and shared by every caller of one database instance.
 */
package com.meldalor.history.commons.domain.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room's implementation of {@link CouponHistoryDb}, written by hand in the shape Room's compiler
 * gives it (no annotation processing runs in this build). Room finds it by name.
 */
public final class CouponHistoryDb_Impl extends CouponHistoryDb {
  /**
   * The single table name that creation, drop, delete and invalidation all use; it has to equal
   * the entity's tableName, "coupon_history".
   */
  static final String TABLE = "coupon_history";

  private volatile CouponHistoryDao _dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Version 1 here matches the @Database version, so onUpgrade runs only if the two move apart.
    final SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // The Boolean flags are stored as INTEGER 0 or 1, and couponId as the primary key means
        // one row per coupon.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`couponId` TEXT NOT NULL, "
            + "`isUnread` INTEGER NOT NULL, `isUnshown` INTEGER NOT NULL, PRIMARY KEY(`couponId`))");
      }

      @Override
      public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored flag rather than migrating, and then rebuilds
        // the empty table.
        db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
        onCreate(db);
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Room queries go through mDatabase, so it and the tracker have to be set up on open,
        // before any DAO call.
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
    // Deleting touches the disk, so Room rejects this call on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `" + TABLE + "`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the delete throws, so a failed delete is rolled back instead of leaving the
      // transaction open.
      super.endTransaction();
    }
  }

  @Override
  public CouponHistoryDao couponHistoryDao() {
    // Double-checked locking: the volatile field lets later callers skip the lock, and the second
    // check inside stops two threads from each building a DAO.
    if (_dao != null) {
      return _dao;
    }
    synchronized (this) {
      if (_dao == null) {
        _dao = new CouponHistoryDao_Impl(this);
      }
      return _dao;
    }
  }
}
