/*
 * Implements CouponHistoryDao on a RoomDatabase. Writes go through execute, which compiles the
 * SQL, binds values with a Binder and runs the update inside a transaction. Reads go through
 * observe, which queries once on subscription and again whenever Room's invalidation tracker
 * reports that the table changed. query turns each cursor row into a CouponHistoryEntity, reading
 * the 0 and 1 columns as booleans.
 */
package com.meldalor.history.commons.domain.db;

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
 * Room's implementation of {@link CouponHistoryDao}, written by hand in the shape Room's compiler
 * gives it: values are bound as parameters, and the observable queries run again whenever the
 * table changes.
 */
public final class CouponHistoryDao_Impl extends CouponHistoryDao {
  private final RoomDatabase __db;

  public CouponHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void addOrReplaceCoupon(CouponHistoryEntity entity) {
    execute("INSERT OR REPLACE INTO `" + CouponHistoryDb_Impl.TABLE
        + "` (`couponId`,`isUnread`,`isUnshown`) VALUES (?,?,?)", statement -> {
          statement.bindString(1, entity.getCouponId());
          // SQLite has no boolean type, so flags are stored as 1 or 0, and any nonzero value reads
          // back as true.
          statement.bindLong(2, entity.isUnread() ? 1 : 0);
          statement.bindLong(3, entity.isUnshown() ? 1 : 0);
        });
  }

  @Override
  public void markHistoryCouponsAsShown(List<String> markerIds) {
    // With no ids no row can match, so it returns before building SQL or opening a transaction.
    if (markerIds.isEmpty()) {
      return;
    }
    final StringBuilder sql = new StringBuilder("UPDATE " + CouponHistoryDb_Impl.TABLE
        + " SET isUnshown = 0 WHERE couponId IN (");
    // Adds one placeholder per id, so three ids give IN (?,?,?); binding uses i + 1 because SQLite
    // parameters start at 1.
    for (int i = 0; i < markerIds.size(); i++) {
      sql.append(i == 0 ? "?" : ",?");
    }
    sql.append(")");
    execute(sql.toString(), statement -> {
      for (int i = 0; i < markerIds.size(); i++) {
        statement.bindString(i + 1, markerIds.get(i));
      }
    });
  }

  @Override
  public void markAllHistoryCouponsAsRead() {
    execute("UPDATE " + CouponHistoryDb_Impl.TABLE + " SET isUnread = 0", statement -> { });
  }

  @Override
  public Observable<List<CouponHistoryEntity>> rxUnreadCoupons() {
    return observe("SELECT * FROM " + CouponHistoryDb_Impl.TABLE + " WHERE isUnread = 1");
  }

  @Override
  public Observable<List<CouponHistoryEntity>> rxUnshownCoupons() {
    return observe("SELECT * FROM " + CouponHistoryDb_Impl.TABLE + " WHERE isUnshown = 1");
  }

  private interface Binder {
    void bind(SupportSQLiteStatement statement);
  }

  private void execute(String sql, Binder binder) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = __db.compileStatement(sql);
    binder.bind(statement);
    // Binding is done before the transaction. endTransaction in finally commits only if
    // setTransactionSuccessful was reached, so a failing update is rolled back and its exception
    // propagates.
    __db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private Observable<List<CouponHistoryEntity>> observe(String sql) {
    return Observable.<List<CouponHistoryEntity>>create(emitter -> {
      // Invalidation callbacks and the first query may emit from different threads; the serialized
      // emitter keeps the onNext calls one at a time.
      final ObservableEmitter<List<CouponHistoryEntity>> serial = emitter.serialize();
      final InvalidationTracker.Observer observer =
          new InvalidationTracker.Observer(CouponHistoryDb_Impl.TABLE) {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              if (!emitter.isDisposed()) {
                serial.onNext(query(sql));
              }
            }
          };
      // The observer is added before the first query, so a change made in between causes another
      // emission instead of being missed; disposal removes the observer again.
      __db.getInvalidationTracker().addObserver(observer);
      emitter.setCancellable(() -> __db.getInvalidationTracker().removeObserver(observer));
      serial.onNext(query(sql));
    }).subscribeOn(Schedulers.io());
  }

  private List<CouponHistoryEntity> query(String sql) {
    // Takes a pooled query with no arguments and gives it back in finally; the cursor closes with
    // the try block.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
    try (Cursor cursor = __db.query(query)) {
      final int couponId = cursor.getColumnIndexOrThrow("couponId");
      final int isUnread = cursor.getColumnIndexOrThrow("isUnread");
      final int isUnshown = cursor.getColumnIndexOrThrow("isUnshown");
      final List<CouponHistoryEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(new CouponHistoryEntity(cursor.getString(couponId), cursor.getInt(isUnread) != 0,
            cursor.getInt(isUnshown) != 0));
      }
      return result;
    } finally {
      query.release();
    }
  }
}
