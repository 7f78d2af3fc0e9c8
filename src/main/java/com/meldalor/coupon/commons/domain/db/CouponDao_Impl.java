/*
 * A row holds the created and modified timestamps plus three column groups prefixed userAcc,
 * lastAcc and actual, one per CouponItem copy of a CouponItemEntity. bind writes a copy into a
 * group by position, and read rebuilds one by column name. The inherited CouponDao writes call
 * back into the queries here (allCouponItems, insertOrReplace and removeByEventAndQuoteId). So
 * each public write runs its reads and statements inside one outer transaction.
 */
package com.meldalor.coupon.commons.domain.db;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.meldalor.coupon.api.domain.data.CouponItem;
import com.meldalor.coupon.api.domain.data.CouponItemState;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import kotlin.Pair;

/**
 * Room's implementation of {@link CouponDao}, written by hand in the shape Room's compiler gives it:
 * values are bound as parameters and go through {@link CouponDbConverters} (a NULL special score reads
 * back as none, as it was written), the dao's writes run as transactions, and the observable queries
 * run again whenever the table changes.
 */
public final class CouponDao_Impl extends CouponDao {
  private static final String TABLE = CouponDb_Impl.TABLE;

  /**
   * Sorting by createdTimestamp keeps a rewritten item in its place, because CouponDao's updates
   * copy the entity and keep its created time.
   */
  private static final String SELECT_ALL = "SELECT * FROM `" + TABLE + "` ORDER BY `createdTimestamp`";

  private static final String COUNT = "SELECT COUNT(*) FROM `" + TABLE + "`";

  private final RoomDatabase __db;

  private final CouponDbConverters __converters = new CouponDbConverters();

  public CouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Re-reads every row after any change to the table; the first list arrives as soon as the caller
   * subscribes.
   */
  @Override
  public Observable<List<CouponItemEntity>> rxAllCouponItems() {
    return observe(this::getAllCouponItems);
  }

  @Override
  public Observable<Integer> rxAllCouponItemsCount() {
    return observe(this::allCouponItemsCount);
  }

  @Override
  public int allCouponItemsCount() {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(COUNT, 0);
    try (Cursor cursor = __db.query(query, null)) {
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      query.release();
    }
  }

  /**
   * Implements CouponDao's abstract allCouponItems, whose getter is named getAllCouponItems. Each
   * access there runs this whole query again; for example, a toggle of three items runs it at
   * least three times.
   */
  @Override
  public List<CouponItemEntity> getAllCouponItems() {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(SELECT_ALL, 0);
    try (Cursor cursor = __db.query(query, null)) {
      // The timestamp indexes are found once per query, while read looks up its item columns by
      // prefix on every row.
      final int created = cursor.getColumnIndexOrThrow("createdTimestamp");
      final int modified = cursor.getColumnIndexOrThrow("lastModifiedTimestamp");
      final List<CouponItemEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(new CouponItemEntity(read(cursor, "userAcc"), read(cursor, "lastAcc"), read(cursor, "actual"),
            cursor.getLong(created), cursor.getLong(modified)));
      }
      return result;
    } finally {
      query.release();
    }
  }

  @Override
  public void insertOrReplace(CouponItemEntity entity) {
    // Adds placeholders for the two timestamps, then one per prefix and item column. The binder
    // fills three groups, so the count matches only when there are three prefixes.
    final StringBuilder values = new StringBuilder("?,?");
    for (int i = 0; i < CouponDb_Impl.PREFIXES.length * CouponDb_Impl.ITEM_COLUMNS.length; i++) {
      values.append(",?");
    }
    // The column list must name the timestamps first and then the groups in userAcc, lastAcc,
    // actual order, because that is the order the binder fills them.
    execute("INSERT OR REPLACE INTO `" + TABLE + "` (" + CouponDb_Impl.columns(false) + ") VALUES (" + values + ")",
        statement -> {
          statement.bindLong(1, entity.getCreatedTimestamp());
          statement.bindLong(2, entity.getLastModifiedTimestamp());
          final int size = CouponDb_Impl.ITEM_COLUMNS.length;
          // The groups start one size apart. With 29 item columns, as bind writes, userAcc takes
          // positions 3 to 31, lastAcc 32 to 60 and actual 61 to 89.
          bind(statement, 3, entity.getUserAcceptedCouponItem());
          bind(statement, 3 + size, entity.getLastAcceptedCouponItem());
          bind(statement, 3 + 2 * size, entity.getActualCouponItem());
        });
  }

  @Override
  public void removeByEventAndQuoteId(int eventID, int quoteID) {
    // Rows are matched on the user-accepted copy's event and quote ids, the same pair that
    // CouponDao's find compares.
    execute("DELETE FROM `" + TABLE + "` WHERE `userAcc_eventID` = ? AND `userAcc_quoteID` = ?", statement -> {
      statement.bindLong(1, eventID);
      statement.bindLong(2, quoteID);
    });
  }

  @Override
  public void clear() {
    execute("DELETE FROM `" + TABLE + "`", statement -> { });
  }

  @Override
  public void addOrUpdateCouponItem(@NonNull CouponItem couponItem, @NonNull CouponItemState state, long timestamp) {
    // The find and the insert that follows commit or roll back together; execute's own
    // transactions nest inside this one.
    transaction(() -> super.addOrUpdateCouponItem(couponItem, state, timestamp));
  }

  @Override
  public void updateCouponItems(@NonNull List<CouponItem> couponItems, @NonNull CouponItemState state,
      boolean allowPartialUpdate, long timestamp) {
    // With allowPartialUpdate false, the removals and the writes land together, so a failure
    // partway through leaves the table as it was.
    transaction(() -> super.updateCouponItems(couponItems, state, allowPartialUpdate, timestamp));
  }

  @Override
  public void toggleCouponItems(@NonNull List<CouponItem> couponItems, @NonNull CouponItemState state, long timestamp) {
    transaction(() -> super.toggleCouponItems(couponItems, state, timestamp));
  }

  private interface Binder {
    void bind(SupportSQLiteStatement statement);
  }

  /**
   * The SQL is compiled afresh on every call and bound before it runs. It runs in its own
   * transaction, which nests when a caller already holds one.
   */
  private void execute(String sql, Binder binder) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = __db.compileStatement(sql);
    binder.bind(statement);
    transaction(statement::executeUpdateDelete);
  }

  /**
   * endTransaction in finally commits only if body returned normally. An exception skips
   * setTransactionSuccessful, so the work rolls back and the exception reaches the caller.
   */
  private void transaction(Runnable body) {
    __db.beginTransaction();
    try {
      body.run();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The tracker tells of a change while it holds its observers' lock, so that only signals; the
   * query and everything downstream run on the io scheduler.
   */
  private <T> Observable<T> observe(Callable<T> query) {
    return Observable.<Boolean>create(emitter -> {
      // The emitter is serialized because the tracker's signals and the first signal below are
      // sent from different threads.
      final ObservableEmitter<Boolean> serial = emitter.serialize();
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(TABLE) {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          serial.onNext(true);
        }
      };
      __db.getInvalidationTracker().addObserver(observer);
      // Disposing the stream removes the observer, so the tracker keeps no listener for a
      // subscriber that is gone.
      emitter.setCancellable(() -> __db.getInvalidationTracker().removeObserver(observer));
      // This first signal gives each subscriber the current result at once, before any change
      // happens.
      serial.onNext(true);
    }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(changed -> query.call());
  }

  /** Binds the item's columns, in {@link CouponDb_Impl#ITEM_COLUMNS}' order, from [index] on. */
  private void bind(SupportSQLiteStatement statement, int index, CouponItem item) {
    // The 29 values follow ITEM_COLUMNS in order, and read takes them back by the same positions.
    // Adding a field means changing this array, read and the column list together.
    final Object[] values = {
        __converters.fromLineType(item.getLineType()), item.getDisciplineID(), item.getRootEventID(),
        item.getEventID(), item.getEventKindID(), item.getEventName(), __converters.fromScore(item.getScore()),
        __converters.fromSpecialScore(item.getSpecialScore()), item.isScoreHiddenFromUser(),
        item.getStartTimeMillis(), __converters.fromLiveTimer(item.getLiveTimer()), item.getQuoteID(),
        item.getQuoteName(), item.getQuoteValue(), item.getParamValue(), item.getLowParamValue(),
        item.getHighParamValue(), item.getParamString(), item.getHasFlexParam(), item.isEventBlocked(),
        item.isEventFinished(), item.isQuoteBlocked(), item.isQuoteRemoved(), item.isIncompatible(),
        item.isCombo(), __converters.fromBetSource(item.getAnalyticsInfo()),
        __converters.fromCouponUpdateError(item.getLastUpdateError()),
        __converters.fromComboVariants(item.getComboVariants()), __converters.fromComboParts(item.getComboParts()),
    };
    // Booleans are bound as 1 or 0, and byte arrays become blobs. Double is tested before Number
    // so its fraction is kept: 1.85 stays 1.85, while an Integer 7 goes through bindLong. Anything
    // else is cast to String, so a converter that returns another type throws ClassCastException.
    for (int i = 0; i < values.length; i++) {
      final Object value = values[i];
      if (value == null) {
        statement.bindNull(index + i);
      } else if (value instanceof Boolean) {
        statement.bindLong(index + i, (Boolean) value ? 1 : 0);
      } else if (value instanceof Double) {
        statement.bindDouble(index + i, (Double) value);
      } else if (value instanceof Number) {
        statement.bindLong(index + i, ((Number) value).longValue());
      } else if (value instanceof byte[]) {
        statement.bindBlob(index + i, (byte[]) value);
      } else {
        statement.bindString(index + i, (String) value);
      }
    }
  }

  private CouponItem read(Cursor cursor, String prefix) {
    final int[] at = new int[CouponDb_Impl.ITEM_COLUMNS.length];
    for (int i = 0; i < at.length; i++) {
      at[i] = cursor.getColumnIndexOrThrow(prefix + "_" + CouponDb_Impl.ITEM_COLUMNS[i][0]);
    }
    // Columns read through string, integer, bool and blob, plus the special score and start time,
    // keep NULL as null. The others are read straight from the cursor, where NULL gives 0, false
    // or, through getString, null.
    return new CouponItem(
        __converters.intToLineType(cursor.getInt(at[0])), cursor.getInt(at[1]), cursor.getInt(at[2]),
        cursor.getInt(at[3]), string(cursor, at[4]), string(cursor, at[5]),
        __converters.stringToScore(cursor.getString(at[6])),
        cursor.isNull(at[7]) ? null : __converters.stringToSpecialScore(cursor.getString(at[7])),
        cursor.getInt(at[8]) != 0,
        cursor.isNull(at[9]) ? null : cursor.getLong(at[9]),
        __converters.byteArrayToLiveTimer(blob(cursor, at[10])), cursor.getInt(at[11]), string(cursor, at[12]),
        cursor.getDouble(at[13]), integer(cursor, at[14]), integer(cursor, at[15]), integer(cursor, at[16]),
        string(cursor, at[17]), bool(cursor, at[18]), cursor.getInt(at[19]) != 0, cursor.getInt(at[20]) != 0,
        cursor.getInt(at[21]) != 0, cursor.getInt(at[22]) != 0, bool(cursor, at[23]), cursor.getInt(at[24]) != 0,
        __converters.byteArrayToBetSource(blob(cursor, at[25])),
        __converters.byteArrayToCouponUpdateError(blob(cursor, at[26])),
        __converters.stringToComboVariants(string(cursor, at[27])),
        __converters.stringToComboParts(string(cursor, at[28])));
  }

  /**
   * These helpers check isNull first, because the cursor's getInt on NULL gives 0, which could not
   * be told apart from a stored 0.
   */
  private static String string(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  private static Integer integer(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  private static Boolean bool(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getInt(index) != 0;
  }

  private static byte[] blob(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getBlob(index);
  }
}
