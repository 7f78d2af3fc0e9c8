/*
 * Builds the Room database that holds the cart in a single table. createOpenHelper hands Room a
 * callback for schema version 10: onCreate builds the table from columns(true), onUpgrade replays
 * the builder's migration path or drops and rebuilds the table, and onOpen gives the open database
 * to the base class and starts its invalidation tracker. clearAllTables and getCouponDao both work
 * through the base class's open helper, and the DAO is made lazily, once per database instance.
 */
package com.meldalor.coupon.commons.domain.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.List;

/**
 * Room's implementation of {@link CouponDb}, written by hand in the shape Room's compiler gives it
 * (no annotation processing runs in this build). Room finds it by name. The `cart` table is made at
 * version 10, with the columns its migrations leave; an upgrade runs the migrations given to the
 * builder, and with no path between the versions the table is made anew.
 */
public final class CouponDb_Impl extends CouponDb {
  /**
   * The one table name, shared by the CREATE, DROP and DELETE statements and by the invalidation
   * tracker, so all four always name the same table.
   */
  static final String TABLE = "cart";

  /**
   * Each prefix repeats all 29 ITEM_COLUMNS, so a row has 2 + 3 × 29 = 89 columns; the primary key
   * is built from `userAcc_` names, so that prefix must stay.
   */
  static final String[] PREFIXES = {"userAcc", "lastAcc", "actual"};

  /** One coupon item's columns, in the order of CouponItem's constructor, with their types. */
  static final String[][] ITEM_COLUMNS = {
      {"lineType", "INTEGER NOT NULL"}, {"disciplineID", "INTEGER NOT NULL"},
      {"rootEventID", "INTEGER NOT NULL"}, {"eventID", "INTEGER NOT NULL"}, {"eventKindID", "TEXT"},
      {"eventName", "TEXT"}, {"score", "TEXT NOT NULL"}, {"specialScore", "TEXT"},
      {"isScoreHiddenFromUser", "INTEGER NOT NULL"}, {"startTimeMillis", "INTEGER"}, {"liveTimer", "BLOB"},
      {"quoteID", "INTEGER NOT NULL"}, {"quoteName", "TEXT"}, {"quoteValue", "REAL NOT NULL"},
      {"paramValue", "INTEGER"}, {"lowParamValue", "INTEGER"}, {"highParamValue", "INTEGER"},
      {"paramString", "TEXT"}, {"hasFlexParam", "INTEGER"}, {"isEventBlocked", "INTEGER NOT NULL"},
      {"isEventFinished", "INTEGER NOT NULL"}, {"isQuoteBlocked", "INTEGER NOT NULL"},
      {"isQuoteRemoved", "INTEGER NOT NULL"}, {"isIncompatible", "INTEGER"}, {"isCombo", "INTEGER NOT NULL"},
      {"analyticsInfo", "BLOB"}, {"lastUpdateError", "BLOB"}, {"comboVariants", "TEXT"}, {"comboParts", "TEXT"},
  };

  /**
   * Volatile so that getCouponDao's unlocked check only sees a fully built DAO.
   */
  private volatile CouponDao _couponDao;

  /** The row's timestamps, then each prefix's item columns; with types or names only. */
  static String columns(boolean withTypes) {
    // Every name is backquoted; with types the result starts "`createdTimestamp` INTEGER NOT NULL,
    // `lastModifiedTimestamp` INTEGER NOT NULL, `userAcc_lineType` INTEGER NOT NULL", without
    // types "`createdTimestamp`, `lastModifiedTimestamp`, `userAcc_lineType`".
    final StringBuilder sql = new StringBuilder("`createdTimestamp`" + (withTypes ? " INTEGER NOT NULL" : "")
        + ", `lastModifiedTimestamp`" + (withTypes ? " INTEGER NOT NULL" : ""));
    for (String prefix : PREFIXES) {
      for (String[] column : ITEM_COLUMNS) {
        sql.append(", `").append(prefix).append('_').append(column[0]).append('`');
        if (withTypes) {
          sql.append(' ').append(column[1]);
        }
      }
    }
    return sql.toString();
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The helper compares 10 with the version stored in the file to choose onCreate (new file) or
    // onUpgrade (older version).
    final SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(10) {
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // The key is the user-accepted copy's root event, event and quote, so inserting a row with
        // the same triple conflicts with the stored one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (" + columns(true)
            + ", PRIMARY KEY(`userAcc_rootEventID`, `userAcc_eventID`, `userAcc_quoteID`))");
      }

      @Override
      public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Null when no chain of the builder's migrations leads from oldVersion to newVersion.
        final List<Migration> migrations =
            configuration.migrationContainer.findMigrationPath(oldVersion, newVersion);
        if (migrations != null) {
          for (Migration migration : migrations) {
            migration.migrate(db);
          }
        } else {
          // With no migration path every cart row is lost here, and onCreate then builds the
          // version-10 table empty.
          db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
          onCreate(db);
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Runs on every open, after any create or upgrade, so the tracker is set up on the final
        // schema.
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
    // Refuses to run on the main thread; endTransaction in finally rolls the delete back if
    // execSQL throws before setTransactionSuccessful.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `" + TABLE + "`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public CouponDao getCouponDao() {
    // Fast path without the lock; the second check inside the lock makes racing threads share one
    // CouponDao_Impl.
    if (_couponDao != null) {
      return _couponDao;
    }
    synchronized (this) {
      if (_couponDao == null) {
        _couponDao = new CouponDao_Impl(this);
      }
      return _couponDao;
    }
  }
}
