/*
 * Every write goes through insert or a compiled delete inside a transaction, and every read goes
 * through query, which maps each cursor row into a ChatMessageEntity. insert binds fifteen columns
 * by position and query reads them back by name, so adding a column means changing INSERT, insert,
 * query and ChatDb_Impl's CREATE_TABLE together. Committed writes make the database's invalidation
 * tracker call the observer that rxAllChatMessages registered, which then re-reads the whole
 * table.
 */
package com.meldalor.feature.chat.commons.domain.db;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.meldalor.core.support.api.ui.preview.PreviewFileType;
import com.meldalor.feature.chat.api.domain.data.ChatItemFileDeliveryStatus;
import com.meldalor.feature.chat.api.domain.data.FeedbackType;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room's implementation of {@link ChatDao}, written by hand in the shape Room's compiler gives it:
 * values are bound as parameters, enums and ratings go through {@link ChatTypeConverters} (the
 * delivery status by its name), and the observable query runs again whenever the table changes.
 */
public final class ChatDao_Impl extends ChatDao {
  private static final String TABLE = ChatMessageEntity.TABLE;

  /**
   * OR REPLACE overwrites a row with the same id in full, read and popup marks included;
   * placeholders 1 to 15 follow this column list.
   */
  private static final String INSERT = "INSERT OR REPLACE INTO `" + TABLE + "` (`id`,`messageType`,"
      + "`timestamp`,`isVisitor`,`displayName`,`text`,`url`,`fileName`,`fileType`,`deliveryStatus`,"
      + "`feedbackNeeded`,`feedback`,`messageAgentId`,`isUnread`,`shouldShowPopup`) "
      + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

  private final RoomDatabase __db;

  private final ChatTypeConverters __chatTypeConverters = new ChatTypeConverters();

  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Observable<List<ChatMessageEntity>> rxAllChatMessages() {
    // Each subscription registers its own observer and emits the whole table, first on subscribe
    // and again after each invalidation.
    return Observable.<List<ChatMessageEntity>>create(emitter -> {
      // The first emission and the invalidation emissions come from different threads; serialize
      // keeps their onNext calls from overlapping.
      final ObservableEmitter<List<ChatMessageEntity>> serial = emitter.serialize();
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(TABLE) {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          // Skips the query once the subscriber has gone.
          if (!emitter.isDisposed()) {
            serial.onNext(query("SELECT * FROM " + TABLE));
          }
        }
      };
      // Registered before the first read, so a write that lands between the two still causes a
      // fresh emission.
      __db.getInvalidationTracker().addObserver(observer);
      // Dispose removes the observer, so a disposed stream stops querying.
      emitter.setCancellable(() -> __db.getInvalidationTracker().removeObserver(observer));
      // subscribeOn below moves this first read and the registration onto the io scheduler.
      serial.onNext(query("SELECT * FROM " + TABLE));
    }).subscribeOn(Schedulers.io());
  }

  @Override
  public void addOrReplaceChatMessages(List<ChatMessageEntity> items) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the batch: if any insert throws, endTransaction runs without
    // setTransactionSuccessful and rolls every insert back. An empty list commits nothing.
    __db.beginTransaction();
    try {
      for (ChatMessageEntity item : items) {
        insert(item);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addOrReplaceChatMessage(ChatMessageEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChatMessageEntity getUnshownMessage(String id) {
    // id is the primary key, so there is at most one row; null when there is none.
    final List<ChatMessageEntity> rows = query("SELECT * FROM " + TABLE + " WHERE id = ?", id);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public List<ChatMessageEntity> getUnreadMessages() {
    // Booleans are stored as 0 and 1, so 1 selects the unread rows.
    return query("SELECT * FROM " + TABLE + " WHERE isUnread = 1");
  }

  @Override
  public void deleteChatMessage(List<ChatMessageEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One statement serves the batch; each loop rebinds parameter 1. An id with no row deletes
      // nothing.
      final SupportSQLiteStatement statement = __db.compileStatement("DELETE FROM `" + TABLE + "` WHERE `id` = ?");
      for (ChatMessageEntity item : items) {
        statement.bindString(1, item.getId());
        statement.executeUpdateDelete();
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Empties the table; a live rxAllChatMessages then emits an empty list.
    final SupportSQLiteStatement statement = __db.compileStatement("DELETE FROM " + TABLE);
    __db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private void insert(ChatMessageEntity item) {
    final SupportSQLiteStatement statement = __db.compileStatement(INSERT);
    statement.bindString(1, item.getId());
    statement.bindLong(2, __chatTypeConverters.fromMessageType(item.getMessageType()));
    statement.bindLong(3, item.getTimestamp());
    statement.bindLong(4, item.isVisitor() ? 1 : 0);
    bindNullableString(statement, 5, item.getDisplayName());
    bindNullableString(statement, 6, item.getText());
    bindNullableString(statement, 7, item.getUrl());
    bindNullableString(statement, 8, item.getFileName());
    // A null fileType stays NULL and reads back as null.
    if (item.getFileType() == null) {
      statement.bindNull(9);
    } else {
      statement.bindLong(9, __chatTypeConverters.fromPreviewFileType(item.getFileType()));
    }
    // Stored by name: PENDING becomes the text PENDING and is read back with valueOf, so renaming
    // or removing a constant makes query throw on old rows.
    bindNullableString(statement, 10, item.getDeliveryStatus() == null ? null : item.getDeliveryStatus().name());
    statement.bindLong(11, item.getFeedbackNeeded() ? 1 : 0);
    // The converter turns the rating into a nullable Boolean; null stays NULL, and true and false
    // become 1 and 0.
    final Boolean feedback = __chatTypeConverters.fromFeedbackTypeToBoolean(item.getFeedback());
    if (feedback == null) {
      statement.bindNull(12);
    } else {
      statement.bindLong(12, feedback ? 1 : 0);
    }
    bindNullableString(statement, 13, item.getMessageAgentId());
    statement.bindLong(14, item.isUnread() ? 1 : 0);
    statement.bindLong(15, item.getShouldShowPopup() ? 1 : 0);
    // Because of OR REPLACE, a duplicate id replaces the row rather than failing.
    statement.executeInsert();
  }

  /**
   * Android's SQLite bindString throws on null, so nullable text takes bindNull here.
   */
  private static void bindNullableString(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * args bind as strings to placeholders 1, 2 and on, in order.
   */
  private List<ChatMessageEntity> query(String sql, String... args) {
    // Taken from Room's pool and released in the finally below, even if mapping throws.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      query.bindString(i + 1, args[i]);
    }
    // try-with-resources closes the cursor before the query is released.
    try (Cursor cursor = __db.query(query, null)) {
      // Indexes are found by name once per query, so SELECT * column order does not matter; a
      // missing column throws.
      final int id = cursor.getColumnIndexOrThrow("id");
      final int messageType = cursor.getColumnIndexOrThrow("messageType");
      final int timestamp = cursor.getColumnIndexOrThrow("timestamp");
      final int isVisitor = cursor.getColumnIndexOrThrow("isVisitor");
      final int displayName = cursor.getColumnIndexOrThrow("displayName");
      final int text = cursor.getColumnIndexOrThrow("text");
      final int url = cursor.getColumnIndexOrThrow("url");
      final int fileName = cursor.getColumnIndexOrThrow("fileName");
      final int fileType = cursor.getColumnIndexOrThrow("fileType");
      final int deliveryStatus = cursor.getColumnIndexOrThrow("deliveryStatus");
      final int feedbackNeeded = cursor.getColumnIndexOrThrow("feedbackNeeded");
      final int feedback = cursor.getColumnIndexOrThrow("feedback");
      final int messageAgentId = cursor.getColumnIndexOrThrow("messageAgentId");
      final int isUnread = cursor.getColumnIndexOrThrow("isUnread");
      final int shouldShowPopup = cursor.getColumnIndexOrThrow("shouldShowPopup");
      final List<ChatMessageEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        final PreviewFileType previewFileType = cursor.isNull(fileType)
            ? null : __chatTypeConverters.intToPreviewFileType(cursor.getInt(fileType));
        final ChatItemFileDeliveryStatus status = cursor.isNull(deliveryStatus)
            ? null : ChatItemFileDeliveryStatus.valueOf(cursor.getString(deliveryStatus));
        // NULL feedback passes null to the converter; otherwise 0 is false and any other value is
        // true.
        final FeedbackType feedbackType = __chatTypeConverters.booleanToFeedbackType(
            cursor.isNull(feedback) ? null : cursor.getInt(feedback) != 0);
        // Arguments follow ChatMessageEntity's constructor order.
        result.add(new ChatMessageEntity(
            cursor.getString(id),
            __chatTypeConverters.intToMessageType(cursor.getInt(messageType)),
            cursor.getLong(timestamp),
            cursor.getInt(isVisitor) != 0,
            cursor.isNull(displayName) ? null : cursor.getString(displayName),
            cursor.isNull(text) ? null : cursor.getString(text),
            cursor.isNull(url) ? null : cursor.getString(url),
            cursor.isNull(fileName) ? null : cursor.getString(fileName),
            previewFileType,
            status,
            cursor.getInt(feedbackNeeded) != 0,
            feedbackType,
            cursor.isNull(messageAgentId) ? null : cursor.getString(messageAgentId),
            cursor.getInt(isUnread) != 0,
            cursor.getInt(shouldShowPopup) != 0));
      }
      // An empty table gives an empty list, never null.
      return result;
    } finally {
      query.release();
    }
  }
}
