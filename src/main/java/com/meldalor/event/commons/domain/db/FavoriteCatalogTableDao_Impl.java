/*
 * Implements the favourite-table DAO over a RoomDatabase. rxAllItems emits the whole table on
 * subscribe and again after each invalidation of it. addOrReplace and remove each compile one
 * statement, bind the four key fields in column order and run it inside its own transaction.
 */
package com.meldalor.event.commons.domain.db;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.meldalor.event.api.domain.db.CompositeFavoriteTableID;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room's implementation of {@link FavoriteCatalogTableDao}, written by hand in the shape Room's
 * compiler gives it: the observable query runs again whenever the table changes; writes bind their
 * values as parameters.
 */
public final class FavoriteCatalogTableDao_Impl extends FavoriteCatalogTableDao {
  private final RoomDatabase __db;

  public FavoriteCatalogTableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Observable<List<CompositeFavoriteTableID>> rxAllItems() {
    // subscribeOn(io) moves the registration and the first query off the caller's thread. Later
    // emissions arrive on whichever thread the tracker calls back on.
    return Observable.<List<CompositeFavoriteTableID>>create(emitter -> {
      // The first emission and the invalidation callbacks may run on different threads, so the
      // serialized emitter keeps the onNext calls one at a time.
      final ObservableEmitter<List<CompositeFavoriteTableID>> serial = emitter.serialize();
      final InvalidationTracker.Observer observer =
          new InvalidationTracker.Observer(FavoriteCatalogTableDb_Impl.TABLE) {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Skips the query once the subscriber has disposed, since a callback may already be
              // running when the observer is removed.
              if (!emitter.isDisposed()) {
                serial.onNext(queryAll());
              }
            }
          };
      // Registering before the first query means a change that lands between the two still
      // triggers a new emission instead of being lost.
      __db.getInvalidationTracker().addObserver(observer);
      // Disposal unregisters the observer, so the tracker stops calling back for a finished
      // subscriber.
      emitter.setCancellable(() -> __db.getInvalidationTracker().removeObserver(observer));
      serial.onNext(queryAll());
    }).subscribeOn(Schedulers.io());
  }

  private List<CompositeFavoriteTableID> queryAll() {
    // Zero bound arguments; the finally releases the query even when reading the cursor throws.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
        "SELECT disciplineID, eventKindID, tournamentID, widgetPageID FROM favorite_catalog_table", 0);
    try (Cursor cursor = __db.query(query)) {
      // Presized to the row count; an empty table gives an empty list.
      final List<CompositeFavoriteTableID> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // Indexes 0 to 3 follow the SELECT's column order, which matches the constructor's
        // parameter order.
        result.add(new CompositeFavoriteTableID(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
            cursor.getString(3)));
      }
      return result;
    } finally {
      query.release();
    }
  }

  @Override
  public void addOrReplace(CompositeFavoriteTableID item) {
    execute("INSERT OR REPLACE INTO favorite_catalog_table "
        + "(disciplineID, eventKindID, tournamentID, widgetPageID) VALUES (?, ?, ?, ?)", item);
  }

  @Override
  public void remove(CompositeFavoriteTableID item) {
    execute("DELETE FROM favorite_catalog_table WHERE disciplineID = ? AND eventKindID = ? "
        + "AND tournamentID = ? AND widgetPageID = ?", item);
  }

  private void execute(String sql, CompositeFavoriteTableID item) {
    // Throws if the current thread is inside a suspending transaction, where this blocking write
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = __db.compileStatement(sql);
    // Bind indexes start at 1. Both SQL strings list the placeholders as disciplineID,
    // eventKindID, tournamentID, widgetPageID.
    statement.bindLong(1, item.getDisciplineID());
    statement.bindString(2, item.getEventKindID());
    statement.bindString(3, item.getTournamentID());
    statement.bindString(4, item.getWidgetPageID());
    // The write commits only if setTransactionSuccessful is reached. If the update throws,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
