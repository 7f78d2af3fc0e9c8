/*
 * Closed set of user actions on the new-message input: edit the text, send, rate an agent message,
 * and add or remove attachment files.
 */
package com.meldalor.feature.chat.api.domain.event

import com.meldalor.feature.chat.api.domain.data.FeedbackType
import java.io.File

internal sealed class InternalChatNewMessageEvent {

    object SendMessage : InternalChatNewMessageEvent()

    data class MessageChanged(val message: String) : InternalChatNewMessageEvent()

    data class SendFeedback(val agentMessageId: String, val feedbackType: FeedbackType) : InternalChatNewMessageEvent()

    /**
     * Takes a list, so one event can add several files at once.
     */
    data class AddNewAttachments(val files: List<File>) : InternalChatNewMessageEvent()

    data class RemoveAttachment(val file: File) : InternalChatNewMessageEvent()

}
