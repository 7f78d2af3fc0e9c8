/*
 * Implements the chat repository on top of a Room database and SharedPreferences. Message changes
 * are wrapped in Completables that call the DAO only when subscribed. rxLocalChatMessages re-emits
 * the whole table, mapped to ChatItemModel, whenever Room sees it change. The last dialog state is
 * held in memory, mirrored as Gson JSON in preferences, and restored once at construction.
 */
package com.meldalor.feature.chat.commons.domain.repository

import android.content.Context
import androidx.room.Room
import com.solrerix.core.common.ext.fromJsonOrDefault
import com.meldalor.feature.chat.api.domain.data.ChatDialogState
import com.meldalor.feature.chat.api.domain.data.ChatDialogStatusType
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.api.domain.repository.IChatRepository
import com.meldalor.feature.chat.commons.domain.db.ChatDb
import com.meldalor.feature.chat.commons.domain.util.ChatRepositoryUtil
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import timber.log.Timber

internal class ChatRepository @Inject constructor(context: Context, private val gson: Gson) : IChatRepository {

    override val rxLocalChatMessages: Observable<List<ChatItemModel>>

    private val sharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    private var lastDialogState: ChatDialogState = ChatDialogState(ChatDialogStatusType.Unknown)

    override val chatDialogState: ChatDialogState
        get() = lastDialogState

    /**
     * This must stay declared above init, because Kotlin runs initializers in text order and init
     * reads chatDao.
     */
    private val chatDao = Room.databaseBuilder(context, ChatDb::class.java, ChatDb.DB_NAME)
        .addMigrations(
            ChatDb.MIGRATION_1_2,
            ChatDb.MIGRATION_2_3,
            ChatDb.MIGRATION_3_4,
            ChatDb.MIGRATION_4_5
        )
        .build()
        .getChatDao()

    init {
        // With no saved JSON, the Unknown default stays. Saved JSON is parsed with that default
        // passed as the fallback.
        sharedPreferences.getString(DIALOG_STATE_KEY, null)?.let { json ->
            lastDialogState = gson.fromJsonOrDefault(json, ChatDialogState::class.java, lastDialogState)
        }

        rxLocalChatMessages = chatDao
            .rxAllChatMessages()
            .map { chatMessages -> ChatRepositoryUtil.mapChatEntityToChatModel(chatMessages) }
    }

    override fun addMessage(chatModels: List<ChatItemModel>): Completable {
        // Nothing touches the database until subscription, and the work runs on the subscriber's
        // thread. Room rejects main-thread queries by default, so a main-thread subscriber gets an
        // error.
        return Completable.fromCallable {
            Timber.tag("ChatRepository").i(chatModels.toString())
            chatDao.addOrReplaceChatMessages(ChatRepositoryUtil.mapChatModelToChatEntity(chatModels))
        }
    }

    override fun removeMessage(chatModels: List<ChatItemModel>): Completable {
        return Completable.fromCallable {
            // Room's @Delete matches rows by primary key, so only the keys of the mapped entities
            // decide which rows go.
            chatDao.deleteChatMessage(ChatRepositoryUtil.mapChatModelToChatEntity(chatModels))
        }
    }

    override fun markAllMessagesAsRead(): Completable {
        return Completable.fromAction {
            chatDao.markAllMessagesAsRead()
        }
    }

    override fun markMessagesAsShown(chatModels: List<ChatItemModel>): Completable {
        return Completable.fromAction {
            chatDao.markMessagesAsShown(ChatRepositoryUtil.mapChatModelToChatEntity(chatModels))
        }
    }

    override fun setLastChatDialogState(chatDialogState: ChatDialogState) {
        // The in-memory value changes at once, while apply() writes the preferences
        // asynchronously.
        lastDialogState = chatDialogState
        sharedPreferences.edit().putString(
            DIALOG_STATE_KEY,
            gson.toJson(chatDialogState)
        )
            .apply()
    }

    override fun clear(): Completable {
        return Completable.fromAction {
            chatDao.clear()
        }
    }
    companion object {
        private const val PREF_NAME = "CHAT_PREFERENCES"
        private const val DIALOG_STATE_KEY = "DIALOG_STATE_KEY"
    }
}
