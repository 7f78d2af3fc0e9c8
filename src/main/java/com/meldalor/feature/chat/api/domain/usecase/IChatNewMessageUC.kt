package com.meldalor.feature.chat.api.domain.usecase

import com.meldalor.core.support.api.domain.FileUploadState
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.feature.chat.api.domain.event.ExternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatNewMessageEvent
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The chat's new message: its text, rating and attachments, and sending them.
 */
internal interface IChatNewMessageUC {

    val rxNewMessageState: Observable<ChatNewMessagesState>

    /** The attachments' uploads, in the order they were added. */
    val rxAttachments: Observable<List<FileUploadState>>

    val rxExternalChatNewMessageEvent: Observable<ExternalChatNewMessageEvent>

    fun handleInternalChatEvent(event: InternalChatNewMessageEvent): Completable
}
