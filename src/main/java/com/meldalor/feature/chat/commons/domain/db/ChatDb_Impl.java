/*
 * Opens the chat database through the configured helper factory at schema version 5, creates the
 * table on first open and hands out one shared DAO. Opening records the database and starts the
 * invalidation tracker, which is what makes ChatDao_Impl's observable query run again after
 * writes. CREATE_TABLE must list the same columns that DAO reads and writes.
 */
package com.meldalor.feature.chat.commons.domain.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.List;

/**
 * Room's implementation of {@link ChatDb}, written by hand in the shape Room's compiler gives it
 * (no annotation processing runs in this build). Room finds it by name. An upgrade runs the
 * migrations given to the builder; with no path between the versions the table is made anew.
 */
public final class ChatDb_Impl extends ChatDb {
  /**
   * Volatile, so the unlocked read in getChatDao sees a DAO fully built by another thread.
   */
  private volatile ChatDao _chatDao;

  /**
   * IF NOT EXISTS lets onCreate run on a database that already has the table; the flag columns
   * default to 0.
   */
  static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `" + ChatMessageEntity.TABLE + "` ("
      + "`id` TEXT NOT NULL, `messageType` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, "
      + "`isVisitor` INTEGER NOT NULL, `displayName` TEXT, `text` TEXT, `url` TEXT, `fileName` TEXT, "
      + "`fileType` INTEGER, `deliveryStatus` TEXT, `feedbackNeeded` INTEGER NOT NULL DEFAULT(0), "
      + "`feedback` INTEGER, `messageAgentId` TEXT, `isUnread` INTEGER NOT NULL DEFAULT '0', "
      + "`shouldShowPopup` INTEGER NOT NULL DEFAULT '0', PRIMARY KEY(`id`))";

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // 5 is the schema version; opening a file made at a lower version runs onUpgrade.
    final SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(5) {
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
      }

      @Override
      public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // This is null when the builder's migrations give no chain from oldVersion to newVersion;
        // that case drops the stored chat rows.
        final List<Migration> migrations =
            configuration.migrationContainer.findMigrationPath(oldVersion, newVersion);
        if (migrations != null) {
          for (Migration migration : migrations) {
            migration.migrate(db);
          }
        } else {
          db.execSQL("DROP TABLE IF EXISTS `" + ChatMessageEntity.TABLE + "`");
          onCreate(db);
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Gives the tracker the opened database; observers of the chat table depend on it.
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
    // Watches only the chat table, the one name the DAO's observers register.
    return new InvalidationTracker(this, ChatMessageEntity.TABLE);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread; the delete runs in one transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `" + ChatMessageEntity.TABLE + "`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ChatDao getChatDao() {
    if (_chatDao != null) {
      return _chatDao;
    }
    synchronized (this) {
      if (_chatDao == null) {
        _chatDao = new ChatDao_Impl(this);
      }
      return _chatDao;
    }
  }
}
