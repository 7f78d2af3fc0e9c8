/*
 * Reads and writes followed events through fixed SQL on the event_subscription table. all and
 * count run a query and map the cursor. observe turns either one into an Observable that runs the
 * query once on subscribe and again each time the invalidation tracker reports that the table
 * changed. Writes bind every value as a parameter inside a transaction, and closing that
 * transaction is what lets the tracker see the change and wake those observables.
 */
package com.meldalor.subscription.commons.domain.db.event;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.meldalor.core.api.data.EventSubscriptionType;
import com.meldalor.core.sportbook.api.event.LineType;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room's implementation of {@link EventSubscriptionDao}, written by hand in the shape Room's
 * compiler gives it. Values are bound as query parameters; the subscription type is stored by
 * name and the line type as its place. The observable queries answer at once and again after each
 * change of the table, on the database's query executor, as Room's RxJava support does.
 */
public final class EventSubscriptionDao_Impl extends EventSubscriptionDao {
  /**
   * Columns are named explicitly so that the cursor indices used in all stay fixed; change both
   * together.
   */
  private static final String ALL = "SELECT eventId, team1, team2, team1Id, team2Id, subscriptionType, "
      + "tournamentTitle, tournamentId, disciplineId, lineType FROM " + EventSubscriptionEntity.TABLE;

  private static final String COUNT = "SELECT COUNT(*) FROM " + EventSubscriptionEntity.TABLE;

  private final RoomDatabase __db;

  public EventSubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * The observer is added before the first query, so a write that lands during that query still
   * causes a later emission rather than being lost.
   */
  private <T> Observable<T> observe(final Callable<T> query) {
    return Observable.<T>create(emitter -> {
      // The first emission and the invalidation callbacks can run on different threads, so both go
      // through the serialized emitter to keep the onNext calls in order.
      final ObservableEmitter<T> serial = emitter.serialize();
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(EventSubscriptionEntity.TABLE) {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          if (!emitter.isDisposed()) {
            try {
              serial.onNext(query.call());
            } catch (Exception e) {
              emitter.tryOnError(e);
            }
          }
        }
      };
      __db.getInvalidationTracker().addObserver(observer);
      // Disposal detaches the observer, so no more re-queries run for that subscriber.
      emitter.setCancellable(() -> __db.getInvalidationTracker().removeObserver(observer));
      serial.onNext(query.call());
    }).subscribeOn(Schedulers.from(__db.getQueryExecutor()));
  }

  private static Integer intOrNull(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  private List<EventSubscriptionEntity> all() {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(ALL, 0);
    try (Cursor cursor = __db.query(query)) {
      final List<EventSubscriptionEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // Indices follow the column order of ALL. Column 5 holds the subscription type's name, and
        // valueOf throws if that name matches no constant.
        result.add(new EventSubscriptionEntity(
            cursor.getInt(0), cursor.getString(1), cursor.isNull(2) ? null : cursor.getString(2),
            intOrNull(cursor, 3), intOrNull(cursor, 4), EventSubscriptionType.valueOf(cursor.getString(5)),
            cursor.getString(6), cursor.getInt(7), cursor.getInt(8), LineType.Companion.byPlace(cursor.getString(9))));
      }
      return result;
    } finally {
      // Returns the query object to Room's pool; try-with-resources closes the cursor.
      query.release();
    }
  }

  private int count() {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(COUNT, 0);
    try (Cursor cursor = __db.query(query)) {
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      query.release();
    }
  }

  /**
   * Indices are 1-based. An Integer 7 binds as 7L, null binds as NULL, and any other object, such
   * as the type name, binds as its toString.
   */
  private static void bindNullable(SupportSQLiteStatement statement, int index, Object value) {
    if (value == null) {
      statement.bindNull(index);
    } else if (value instanceof Number) {
      statement.bindLong(index, ((Number) value).longValue());
    } else {
      statement.bindString(index, value.toString());
    }
  }

  @Override
  public int allEventSubscriptionsCount() {
    return count();
  }

  @Override
  public Observable<Integer> rxAllEventSubscriptionsCount() {
    return observe(this::count);
  }

  @Override
  public Observable<List<EventSubscriptionEntity>> rxAllEventSubscriptions() {
    return observe(this::all);
  }

  @Override
  public void addOrUpdateEventSubscription(final EventSubscriptionEntity item) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = __db.compileStatement("INSERT OR REPLACE INTO "
        + EventSubscriptionEntity.TABLE + " (eventId, team1, team2, team1Id, team2Id, subscriptionType, "
        + "tournamentTitle, tournamentId, disciplineId, lineType) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    // The order must match the column list, since values[i] fills placeholder i + 1.
    final Object[] values = {item.getEventId(), item.getTeam1(), item.getTeam2(), item.getTeam1Id(), item.getTeam2Id(),
        item.getSubscriptionType().name(), item.getTournamentTitle(), item.getTournamentId(), item.getDisciplineId(),
        item.getLineType().getPlace()};
    for (int i = 0; i < values.length; i++) {
      bindNullable(statement, i + 1, values[i]);
    }
    // Ending the transaction is what lets the invalidation tracker notify the observable queries.
    __db.beginTransaction();
    try {
      statement.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeEventSubscription(final List<EventSubscriptionEntity> items) {
    __db.assertNotSuspendingTransaction();
    // Compiled once and rebound for each item. Only eventId picks the row; the other fields are
    // ignored.
    final SupportSQLiteStatement statement =
        __db.compileStatement("DELETE FROM " + EventSubscriptionEntity.TABLE + " WHERE eventId = ?");
    // All deletes commit together. An empty list commits nothing, and an id with no row deletes
    // nothing without raising an error.
    __db.beginTransaction();
    try {
      for (EventSubscriptionEntity item : items) {
        statement.bindLong(1, item.getEventId());
        statement.executeUpdateDelete();
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
