/*
 * Keeps followed coupon markers in one SQLite table. Each write runs a single bound statement
 * inside a transaction. Reads turn each row's marker into an entity. The observable read keeps an
 * invalidation observer for as long as it is subscribed.
 */
package com.meldalor.subscription.commons.domain.db.coupon;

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
 * Room's implementation of {@link CouponSubscriptionDao}, written by hand in the shape Room's
 * compiler gives it. The marker is bound as a query parameter. The observable query answers at
 * once and again after each change of the table, read on the database's query executor, as Room's
 * RxJava support does.
 */
public final class CouponSubscriptionDao_Impl extends CouponSubscriptionDao {
  /**
   * Only the marker column is selected, so column 0 of the cursor is the marker read in all().
   */
  private static final String ALL = "SELECT marker FROM " + CouponMarkerItemEntity.TABLE;

  private final RoomDatabase __db;

  public CouponSubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  private List<CouponMarkerItemEntity> all() {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(ALL, 0);
    try (Cursor cursor = __db.query(query)) {
      final List<CouponMarkerItemEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(new CouponMarkerItemEntity(cursor.getString(0)));
      }
      return result;
    } finally {
      query.release();
    }
  }

  @Override
  public Observable<List<CouponMarkerItemEntity>> rxAllCouponMarkerSubscriptions() {
    return Observable.<List<CouponMarkerItemEntity>>create(emitter -> {
      final ObservableEmitter<List<CouponMarkerItemEntity>> serial = emitter.serialize();
      // Watches only the coupon_marker table, and any change to it re-reads and emits the whole
      // list.
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(CouponMarkerItemEntity.TABLE) {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          // Changes after disposal are ignored, and a failed read ends the stream through
          // tryOnError.
          if (!emitter.isDisposed()) {
            try {
              serial.onNext(all());
            } catch (Exception e) {
              emitter.tryOnError(e);
            }
          }
        }
      };
      // The observer is registered before the first read, so a change made between the two
      // triggers another read rather than being lost.
      __db.getInvalidationTracker().addObserver(observer);
      emitter.setCancellable(() -> __db.getInvalidationTracker().removeObserver(observer));
      serial.onNext(all());
    }).subscribeOn(Schedulers.from(__db.getQueryExecutor()));
  }

  private void execute(String sql, String marker) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = __db.compileStatement(sql);
    statement.bindString(1, marker);
    // If the update throws, endTransaction runs without setTransactionSuccessful and rolls the
    // change back.
    __db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addOrUpdateCouponMarker(final CouponMarkerItemEntity item) {
    // The marker is the primary key, so adding "A" twice leaves a single row.
    execute("INSERT OR REPLACE INTO " + CouponMarkerItemEntity.TABLE + " (marker) VALUES (?)", item.getMarker());
  }

  @Override
  public void removeCouponMarker(final CouponMarkerItemEntity item) {
    // Deleting a marker that is not stored changes nothing and raises no error.
    execute("DELETE FROM " + CouponMarkerItemEntity.TABLE + " WHERE marker = ?", item.getMarker());
  }
}
