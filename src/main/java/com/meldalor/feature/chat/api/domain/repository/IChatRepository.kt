/*
 * Contract for local chat message storage: the message list is read as an Observable stream, and
 * each write returns a Completable.
 */
package com.meldalor.feature.chat.api.domain.repository

import com.meldalor.feature.chat.api.domain.data.ChatDialogState
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import io.reactivex.Completable
import io.reactivex.Observable

interface IChatRepository {

    val chatDialogState: ChatDialogState

    fun setLastChatDialogState(chatDialogState: ChatDialogState)

    val rxLocalChatMessages: Observable<List<ChatItemModel>>

    /**
     * Takes a list so several messages can be added in one call.
     */
    fun addMessage(chatModels: List<ChatItemModel>) : Completable

    fun removeMessage(chatModels: List<ChatItemModel>) : Completable

    fun markAllMessagesAsRead() : Completable

    fun clear() : Completable

    fun markMessagesAsShown(chatModels: List<ChatItemModel>): Completable
}
