/*
 * Checks ZendeskMessageConverter.wrapToChatModels on one chat log. Text messages get their id plus
 * _text, an attachment gets its id joined to its URL, and an attachment with no URL yields no
 * model. The map of known models decides the read marks: a known message keeps them, while a new
 * one comes back unread with a popup.
 */
package com.meldalor.feature.chat.commons.domain.controller.zendesk

import com.meldalor.feature.chat.api.domain.data.ChatItemFileDeliveryStatus
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import org.junit.Assert.assertEquals
import org.junit.Test
import zendesk.chat.Attachment
import zendesk.chat.ChatLog
import zendesk.chat.ChatParticipant
import zendesk.chat.DeliveryStatus

class ZendeskMessageConverterTest {

    @Test
    fun `a new operator message is unread with a popup, a known one keeps its marks, an attachment without URL is skipped`() {
        val known = ChatItemModel.UserMessage.Message(id = "a1_text", isVisitor = false, timestamp = 1L, message = "Hi")
        val items = listOf(
            ChatLog.Message("a1", ChatParticipant.AGENT, "Anna", 1L, DeliveryStatus.DELIVERED, "Hi"),
            ChatLog.Message("a2", ChatParticipant.AGENT, "Anna", 2L, DeliveryStatus.DELIVERED, "Anything else?"),
            ChatLog.AttachmentMessage("v1", ChatParticipant.VISITOR, "Me", 3L, DeliveryStatus.PENDING,
                Attachment("https://files.example/scan.pdf", null)),
            ChatLog.AttachmentMessage("a3", ChatParticipant.AGENT, "Anna", 4L, DeliveryStatus.DELIVERED, Attachment(null, null)),
        )

        val models = ZendeskMessageConverter.wrapToChatModels(items, mapOf("a1" to known), inAppChatEnabled = true)

        assertEquals(listOf("a1_text", "a2_text", "v1_https://files.example/scan.pdf"), models.map { it.id })
        val (first, second) = models.take(2).map { it as ChatItemModel.UserMessage.Message }
        // a1 comes back with both marks false, as in the known model; a2, absent from the map, is
        // unread with a popup.
        assertEquals(listOf(false, false, true, true), listOf(first.isUnread, first.shouldShowPopup, second.isUnread, second.shouldShowPopup))
        val file = models[2] as ChatItemModel.UserMessage.File
        // The file name is the last path segment of the attachment's URL.
        assertEquals("scan.pdf", file.fileInfo.fileName)
        assertEquals(ChatItemFileDeliveryStatus.PENDING, file.deliveryStatus)
    }
}
