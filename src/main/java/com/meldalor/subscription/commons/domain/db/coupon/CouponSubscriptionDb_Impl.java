/*
 * Opens the coupon database with a single table keyed by a text marker. The table is created on
 * first open and dropped and recreated on any version change. On each open, the callback gives the
 * connection to RoomDatabase and starts its invalidation tracker, which watches only that table so
 * observers learn of writes. clearAllTables empties the table in one transaction, and
 * couponSubscriptionDao lazily builds one DAO bound to this database.
 */
package com.meldalor.subscription.commons.domain.db.coupon;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room's implementation of {@link CouponSubscriptionDb}, written by hand in the shape Room's compiler
 * gives it (no annotation processing runs in this build). Room finds it by name.
 */
public final class CouponSubscriptionDb_Impl extends CouponSubscriptionDb {
  /**
   * Volatile so that a thread passing the unlocked first check in couponSubscriptionDao sees a DAO
   * that another thread has fully built.
   */
  private volatile CouponSubscriptionDao _couponSubscriptionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + CouponMarkerItemEntity.TABLE + "` (`marker` TEXT NOT NULL, PRIMARY KEY(`marker`))");
      }

      @Override
      public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards every stored marker before onCreate rebuilds the table.
        db.execSQL("DROP TABLE IF EXISTS `" + CouponMarkerItemEntity.TABLE + "`");
        onCreate(db);
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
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
    return new InvalidationTracker(this, CouponMarkerItemEntity.TABLE);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `" + CouponMarkerItemEntity.TABLE + "`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public CouponSubscriptionDao couponSubscriptionDao() {
    if (_couponSubscriptionDao != null) {
      return _couponSubscriptionDao;
    }
    synchronized (this) {
      // Checked again under the lock so that two racing callers still end up sharing one instance.
      if (_couponSubscriptionDao == null) {
        _couponSubscriptionDao = new CouponSubscriptionDao_Impl(this);
      }
      return _couponSubscriptionDao;
    }
  }
}
