/*
 * Reads go through three helpers that acquire a pooled RoomSQLiteQuery and release it in a finally
 * block. Writes go through execute, which binds its arguments and runs one statement inside a Room
 * transaction. Observable reads wrap a list helper in observe, keyed by a table name shared with
 * SearchDb_Impl's invalidation tracker.
 */
package com.meldalor.search.impl.fon.data.db;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.meldalor.core.sportbook.api.event.LineType;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room's implementation of {@link SearchDao}, written by hand in the shape Room's compiler gives
 * it. Values are bound as query parameters; the line type is stored as its place. The observable
 * queries answer at once and again after each change of their table, as Room's RxJava support does.
 */
public final class SearchDao_Impl extends SearchDao {
  /**
   * Columns are listed in constructor order and read by position in queries(): 0 is id, 1 is name.
   */
  private static final String ALL_QUERIES = "SELECT id, name FROM recent_query ORDER BY id DESC";

  private static final String ALL_EVENTS =
      "SELECT eventId, lineType, timeAddedMillis FROM recent_event ORDER BY timeAddedMillis DESC";

  private final RoomDatabase __db;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * The table observer is registered before the first emission, so a change landing before the
   * first read finishes still triggers a re-query. serialize keeps the tracker's callbacks and the
   * first onNext from overlapping.
   */
  private <T> Observable<T> observe(final String table, final Callable<T> query) {
    return Observable.create(emitter -> {
      final ObservableEmitter<T> serial = emitter.serialize();
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(table) {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          if (!emitter.isDisposed()) {
            try {
              serial.onNext(query.call());
            } catch (Exception e) {
              // A failing re-query ends the stream with its error; tryOnError does nothing if the
              // stream has already ended.
              emitter.tryOnError(e);
            }
          }
        }
      };
      __db.getInvalidationTracker().addObserver(observer);
      // Disposing the stream removes the observer, so the tracker stops re-running the query for
      // it.
      emitter.setCancellable(() -> __db.getInvalidationTracker().removeObserver(observer));
      serial.onNext(query.call());
    });
  }

  private List<RecentQueryEntity> queries() {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(ALL_QUERIES, 0);
    try (Cursor cursor = __db.query(query)) {
      final List<RecentQueryEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(new RecentQueryEntity(cursor.getLong(0), cursor.getString(1)));
      }
      return result;
    } finally {
      query.release();
    }
  }

  private List<RecentEventEntity> events() {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(ALL_EVENTS, 0);
    try (Cursor cursor = __db.query(query)) {
      final List<RecentEventEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // lineType holds the place string written by addRecentEvent; byPlace maps it back to the
        // type.
        result.add(new RecentEventEntity(cursor.getInt(0), LineType.Companion.byPlace(cursor.getString(1)), cursor.getLong(2)));
      }
      return result;
    } finally {
      query.release();
    }
  }

  private int count(final String sql) {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
    try (Cursor cursor = __db.query(query)) {
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      query.release();
    }
  }

  /**
   * Parameters are 1-based, so argument i binds at i + 1. Int ids and Long times both bind as
   * long; anything else binds as a String.
   */
  private void execute(final String sql, final Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = __db.compileStatement(sql);
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof Number) {
        statement.bindLong(i + 1, ((Number) args[i]).longValue());
      } else {
        statement.bindString(i + 1, (String) args[i]);
      }
    }
    // If the statement throws, endTransaction runs without setTransactionSuccessful and the write
    // rolls back.
    __db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<RecentQueryEntity>> rxGetAllRecentQueries() {
    return observe(SearchDb_Impl.TABLE_QUERY, this::queries);
  }

  @Override
  public List<RecentQueryEntity> getAllRecentQueries() {
    return queries();
  }

  @Override
  public List<RecentQueryEntity> getLastRecentQuery() {
    // Returns every stored query, newest first, exactly as getAllRecentQueries does.
    return queries();
  }

  @Override
  public int getRecentQueriesCount() {
    return count("SELECT COUNT(*) FROM recent_query");
  }

  @Override
  public void addRecentQueries(final RecentQueryEntity query) {
    // Id 0 leaves the id column out, so AUTOINCREMENT picks an id greater than any used before.
    // Any other id is inserted as given, and an id already stored fails on the primary key.
    if (query.getId() == 0L) {
      execute("INSERT INTO recent_query (name) VALUES (?)", query.getName());
    } else {
      execute("INSERT INTO recent_query (id, name) VALUES (?, ?)", query.getId(), query.getName());
    }
  }

  @Override
  public void deleteRecentQuery(final RecentQueryEntity query) {
    execute("DELETE FROM recent_query WHERE id = ?", query.getId());
  }

  @Override
  public void deleteLastRecentQuery() {
    // With AUTOINCREMENT ids, MIN(id) is the oldest query. On an empty table the subquery is NULL,
    // id = NULL matches nothing, and nothing is deleted.
    execute("DELETE FROM recent_query WHERE id = (SELECT MIN(id) FROM recent_query)");
  }

  @Override
  public Observable<List<RecentEventEntity>> rxGetAllRecentEvents() {
    return observe(SearchDb_Impl.TABLE_EVENT, this::events);
  }

  @Override
  public List<RecentEventEntity> getAllRecentEvents() {
    return events();
  }

  @Override
  public int getRecentEventsCount() {
    return count("SELECT COUNT(*) FROM recent_event");
  }

  @Override
  public void addRecentEvent(final RecentEventEntity event) {
    // Replacing by eventId keeps one row per event: event 5 added at time 100 and again at 200
    // leaves a single row with 200, listed first.
    execute("INSERT OR REPLACE INTO recent_event (eventId, lineType, timeAddedMillis) VALUES (?, ?, ?)",
        event.getEventId(), event.getLineType().getPlace(), event.getTimeAddedMillis());
  }

  @Override
  public void deleteLeastRecentEvent() {
    execute("DELETE FROM recent_event WHERE eventId = "
        + "(SELECT eventId FROM recent_event ORDER BY timeAddedMillis ASC LIMIT 1)");
  }
}
