/*
 * Runs the favourite-discipline queries on the database it is given. getDisciplines emits the id
 * list once on subscription, then again each time the invalidation tracker reports the table
 * changed. clear deletes every row in one transaction, which makes open streams emit again.
 */
package com.meldalor.visualsettings.commons.data.database;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room's implementation of {@link FavoriteDisciplineDao}, written by hand in the shape Room's
 * compiler gives it: the observable query runs again whenever the table changes.
 */
public final class FavoriteDisciplineDao_Impl extends FavoriteDisciplineDao {
  private final RoomDatabase __db;

  public FavoriteDisciplineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Observable<List<Integer>> getDisciplines() {
    return Observable.<List<Integer>>create(emitter -> {
      // The first query and the tracker callbacks can emit from different threads, so every
      // emission goes through the serialized emitter.
      final ObservableEmitter<List<Integer>> serial = emitter.serialize();
      final InvalidationTracker.Observer observer =
          new InvalidationTracker.Observer(FavoriteDisciplineDb_Impl.TABLE) {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              if (!emitter.isDisposed()) {
                serial.onNext(queryDisciplines());
              }
            }
          };
      // The observer is registered before the first query, so a change that lands in between still
      // causes a fresh emission.
      __db.getInvalidationTracker().addObserver(observer);
      // Disposing the stream unregisters the observer, and the tracker stops rerunning the query.
      emitter.setCancellable(() -> __db.getInvalidationTracker().removeObserver(observer));
      serial.onNext(queryDisciplines());
    }).subscribeOn(Schedulers.io());
  }

  private List<Integer> queryDisciplines() {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT disciplineId FROM favorite_discipline", 0);
    try (Cursor cursor = __db.query(query)) {
      // The list is sized by the row count, and an empty table gives an empty list. The ids are
      // unique because disciplineId is the primary key, and they come back in no set order.
      final List<Integer> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(cursor.getInt(0));
      }
      return result;
    } finally {
      // Returns the pooled query object even when reading the cursor throws.
      query.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement =
        __db.compileStatement("DELETE FROM favorite_discipline");
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the delete
      // back.
      statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
