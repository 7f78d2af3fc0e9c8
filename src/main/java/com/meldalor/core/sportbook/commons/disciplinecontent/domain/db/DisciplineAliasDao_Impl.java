/*
 * Runs the discipline_alias SQL against the given RoomDatabase. Each read wraps its query in
 * Maybe.fromCallable, so the query runs only on subscription, and a null result (no row, or an
 * empty table) completes the Maybe without a value. The write reuses one compiled statement inside
 * a single transaction.
 */
package com.meldalor.core.sportbook.commons.disciplinecontent.domain.db;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Maybe;
import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of {@link DisciplineAliasDao}, written by hand in the shape Room's
 * compiler gives it. Values are bound as query parameters.
 */
public final class DisciplineAliasDao_Impl extends DisciplineAliasDao {
  /**
   * The database that every query and the write go through; DisciplineAliasDb_Impl creates one DAO
   * per database.
   */
  private final RoomDatabase __db;

  public DisciplineAliasDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Maybe<String> getAliasByDisciplineID(final int id) {
    return Maybe.fromCallable(() -> {
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
          "SELECT alias FROM discipline_alias WHERE disciplineId = ? LIMIT 1", 1);
      query.bindLong(1, id);
      try (Cursor cursor = __db.query(query)) {
        // moveToFirst is false when no row matched; returning null then makes the Maybe complete
        // empty.
        return cursor.moveToFirst() ? cursor.getString(0) : null;
      } finally {
        // Released in finally so the pooled query is returned even if the read throws.
        query.release();
      }
    });
  }

  @Override
  public Maybe<Integer> getDisciplineIdByAlias(final String alias) {
    return Maybe.fromCallable(() -> {
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
          "SELECT disciplineId FROM discipline_alias WHERE alias = ? LIMIT 1", 1);
      query.bindString(1, alias);
      try (Cursor cursor = __db.query(query)) {
        return cursor.moveToFirst() ? cursor.getInt(0) : null;
      } finally {
        query.release();
      }
    });
  }

  @Override
  public Maybe<List<DisciplineAliasEntity>> getAllDisciplines() {
    return Maybe.fromCallable(() -> {
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
          "SELECT disciplineId, alias, name FROM discipline_alias", 0);
      try (Cursor cursor = __db.query(query)) {
        // An empty table gives null, so the Maybe completes empty instead of emitting an empty
        // list.
        if (cursor.getCount() == 0) {
          return null;
        }
        final List<DisciplineAliasEntity> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          result.add(new DisciplineAliasEntity(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        return result;
      } finally {
        query.release();
      }
    });
  }

  @Override
  public void updateAliases(final List<DisciplineAliasEntity> aliases) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = __db.compileStatement(
        "INSERT OR REPLACE INTO discipline_alias (disciplineId, alias, name) VALUES (?, ?, ?)");
    // One transaction for the whole list: if any insert throws, endTransaction runs without
    // setTransactionSuccessful, and every row of this call is rolled back.
    __db.beginTransaction();
    try {
      for (DisciplineAliasEntity entity : aliases) {
        statement.bindLong(1, entity.getDisciplineId());
        statement.bindString(2, entity.getAlias());
        statement.bindString(3, entity.getName());
        statement.executeInsert();
        // Clears the bindings so the reused statement starts blank for the next entity.
        statement.clearBindings();
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
