package com.meldalor.feature.chat.api.domain.controller

import androidx.fragment.app.FragmentActivity

import com.solrerix.core.common.data.Optional
import com.meldalor.core.support.api.domain.FileUploadState
import com.meldalor.feature.chat.api.domain.data.ChatInitializationState
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.api.domain.data.ChatMessageRequest
import com.meldalor.feature.chat.api.domain.exception.ChatNotInitializedException

import io.reactivex.Completable
import io.reactivex.Observable

import java.io.File
import java.io.IOException

interface IChatController {
    val chatInitializationState: ChatInitializationState
    val rxChatInitializationState: Observable<ChatInitializationState>
    val rxMessages: Observable<List<ChatItemModel>>
    /**
     * The Optional wraps the list because RxJava 2 streams cannot emit null.
     */
    val rxUnreadOperatorMessages: Observable<Optional<List<ChatItemModel.UserMessage>>>
    val rxIsOperatorTyping: Observable<Boolean>
    val rxIsSendFileAvailable: Observable<Boolean>

    fun initialize(fragmentActivity: FragmentActivity)
    fun release(fragmentActivity: FragmentActivity)

    /**
     * Exceptions listed here are declared on the call itself, so callers need a try around the
     * call as well as error handling on the returned Completable.
     */
    @Throws(ChatNotInitializedException::class, UnsupportedOperationException::class)
    fun reloadItem(id: String): Completable
    fun markAllMessagesAsRead(): Completable
    fun markMessagesAsShown(chatModels: List<ChatItemModel.UserMessage>): Completable
    fun clearChatInfo(): Completable

    /**
     * Calling this before the chat is initialized may throw ChatNotInitializedException. T : Any
     * keeps the payload type non-null.
     */
    @Throws(ChatNotInitializedException::class)
    fun <T : Any> sendMessage(message: ChatMessageRequest<T>): Completable

    /**
     * Returns an Observable rather than a Completable so that one upload can emit several states
     * over time.
     */
    @Throws(ChatNotInitializedException::class, UnsupportedOperationException::class, IOException::class)
    fun uploadFile(file: File): Observable<FileUploadState>
}
