/*
 * Room data-access layer for the chat_message table. Room generates the abstract queries, and the
 * two concrete methods combine them into read-then-rewrite updates. Every insert uses REPLACE, so
 * an entity whose primary key already exists overwrites the stored row.
 */
package com.meldalor.feature.chat.commons.domain.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable

@Dao
internal abstract class ChatDao {

    @Query("SELECT * FROM chat_message")
    abstract fun rxAllChatMessages(): Observable<List<ChatMessageEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addOrReplaceChatMessages(items: List<ChatMessageEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addOrReplaceChatMessage(item: ChatMessageEntity)

    @Query("SELECT * FROM chat_message WHERE id = :id")
    abstract fun getUnshownMessage(id: String): ChatMessageEntity?

    @Query("SELECT * FROM chat_message WHERE isUnread = 1")
    abstract fun getUnreadMessages(): List<ChatMessageEntity>

    @Delete
    abstract fun deleteChatMessage(items: List<ChatMessageEntity>)

    @Query("DELETE FROM chat_message")
    abstract fun clear()

    /**
     * Loads every row flagged unread and writes each one back with isUnread false. When there are
     * no unread rows, nothing is written.
     */
    fun markAllMessagesAsRead() {
        val unreadMessages = getUnreadMessages()
        for (item in unreadMessages) {
            addOrReplaceChatMessage(item.copy(isUnread = false))
        }
    }

    fun markMessagesAsShown(items: List<ChatMessageEntity>) {
        for (item in items) {
            // Re-reads each message by id so that the stored row, not the caller's copy, is the
            // one rewritten. Ids that are not in the table are skipped.
            getUnshownMessage(item.id)?.let {
                addOrReplaceChatMessage(
                    it.copy(shouldShowPopup = false)
                )
            }
        }
    }
}
