/*
 * Picks the starting tab of the support container from unread counts captured at construction.
 */
package com.meldalor.drawer.impl.ui.internal

import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal class SupportScreenProvider(
    private val unreadChatMessagesCount: Int?,
    private val unreadTicketsCount: Int?
) : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload {
        val defaultTab = when {
            // Only a null chat count together with a non-null ticket count opens TICKETS; chat
            // null and tickets 3 gives TICKETS, chat 0 and tickets 3 gives null.
            unreadChatMessagesCount == null && unreadTicketsCount != null ->
                SupportContainerPayload.Tab.TICKETS
            else -> null
        }
        return SupportContainerPayload(defaultTab)
    }
}
