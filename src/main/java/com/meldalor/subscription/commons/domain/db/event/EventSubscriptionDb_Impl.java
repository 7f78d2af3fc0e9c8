/*
 * Opens the followed-events database. Its callback creates the event_subscription table on first
 * open and rebuilds it empty on any version change. On each open, it gives the connection to
 * RoomDatabase and starts invalidation tracking. The tracker watches only that table, which is
 * what the DAO's observable reads listen to. clearAllTables deletes every row in one transaction,
 * and eventSubscriptionDao lazily builds a single DAO for this database.
 */
package com.meldalor.subscription.commons.domain.db.event;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room's implementation of {@link EventSubscriptionDb}, written by hand in the shape Room's compiler
 * gives it (no annotation processing runs in this build). Room finds it by name.
 */
public final class EventSubscriptionDb_Impl extends EventSubscriptionDb {
  /**
   * Volatile so that a thread passing the unlocked check sees the DAO fully constructed.
   */
  private volatile EventSubscriptionDao _eventSubscriptionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // Nullability here mirrors the entity: team2, team1Id and team2Id may be NULL and every
        // other column is required. With eventId as the primary key, each event has at most one
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + EventSubscriptionEntity.TABLE + "` (`eventId` INTEGER NOT NULL, "
            + "`team1` TEXT NOT NULL, `team2` TEXT, `team1Id` INTEGER, `team2Id` INTEGER, "
            + "`subscriptionType` TEXT NOT NULL, `tournamentTitle` TEXT NOT NULL, `tournamentId` INTEGER NOT NULL, "
            + "`disciplineId` INTEGER NOT NULL, `lineType` TEXT NOT NULL, PRIMARY KEY(`eventId`))");
      }

      @Override
      public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS `" + EventSubscriptionEntity.TABLE + "`");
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
    return new InvalidationTracker(this, EventSubscriptionEntity.TABLE);
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread. The delete runs in a transaction, so readers see the
    // table either full or empty.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `" + EventSubscriptionEntity.TABLE + "`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public EventSubscriptionDao eventSubscriptionDao() {
    if (_eventSubscriptionDao != null) {
      return _eventSubscriptionDao;
    }
    synchronized (this) {
      if (_eventSubscriptionDao == null) {
        _eventSubscriptionDao = new EventSubscriptionDao_Impl(this);
      }
      return _eventSubscriptionDao;
    }
  }
}
