package com.meldalor.core.support.api.ui.vo

/**
 * The new-message input of a chat: hidden, or shown with the send button enabled or not and the
 * attach button shown or not.
 */
sealed class ChatNewMessagesState {

    object Hidden : ChatNewMessagesState()

    data class Visible(
        val isMessageSendable: Boolean,
        val isAttachmentAvailable: Boolean,
    ) : ChatNewMessagesState()
}
