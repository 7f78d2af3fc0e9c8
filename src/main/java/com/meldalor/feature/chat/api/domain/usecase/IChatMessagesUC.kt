package com.meldalor.feature.chat.api.domain.usecase

import com.meldalor.feature.chat.api.domain.event.ExternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.model.ChatState
import io.reactivex.Completable
import io.reactivex.Observable

interface IChatMessagesUC {

    /** The chat as the screen shows it: loading, failed, or its items. */
    val rxChatState: Observable<ChatState>

    val rxExternalChatMessageEvent: Observable<ExternalChatMessageEvent>

    fun handleInternalChatEvent(event: InternalChatMessageEvent): Completable
}
