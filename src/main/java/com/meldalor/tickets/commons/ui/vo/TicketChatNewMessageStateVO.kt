/*
 * Pairs the new-message input's state with the info lines shown above it.
 */
package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState

/** The ticket's new-message input and the info lines above it. */
data class TicketChatNewMessageStateVO(
    val state: ChatNewMessagesState,
    val infoMessages: List<InfoMessage>,
) {
    companion object {
        /**
         * Only a Visible state takes caller-supplied lines here, while hidden() pairs Hidden with
         * none.
         */
        fun visible(state: ChatNewMessagesState.Visible, infoMessages: List<InfoMessage>) =
            TicketChatNewMessageStateVO(state, infoMessages)

        fun hidden() = TicketChatNewMessageStateVO(ChatNewMessagesState.Hidden, emptyList())
    }
}
