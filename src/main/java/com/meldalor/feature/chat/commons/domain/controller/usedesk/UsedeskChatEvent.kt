/*
 * Sealed, so a when over an event must handle None, a model change and an exception.
 */
package com.meldalor.feature.chat.commons.domain.controller.usedesk

import ru.usedesk.chat_sdk.domain.IUsedeskChat
import ru.usedesk.chat_sdk.entity.UsedeskMessage

/** What the Usedesk SDK reported to [UsedeskChatController]'s listener. */
sealed class UsedeskChatEvent {
    object None : UsedeskChatEvent()

    /**
     * Carries the SDK's current model with the messages it added, changed and removed.
     */
    data class OnModelEvent(
        val model: IUsedeskChat.Model,
        val newMessages: List<UsedeskMessage>,
        val updatedMessages: List<UsedeskMessage>,
        val removedMessages: List<UsedeskMessage>,
    ) : UsedeskChatEvent()

    data class OnExceptionEvent(val exception: Exception) : UsedeskChatEvent()
}
