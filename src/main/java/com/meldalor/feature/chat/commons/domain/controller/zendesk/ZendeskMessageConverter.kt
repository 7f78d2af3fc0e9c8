/*
 * Turns Zendesk ChatLog entries into ChatItemModel items, keeping the input order and skipping
 * unsupported log types and participants. Text messages become Message items for agents and
 * visitors and SystemMessage items for the system. Attachments become File items only when they
 * have a URL. For agent items, the unread and popup flags are copied from localOperatorMessages,
 * an earlier converted copy keyed by the raw log id. This lets those flags survive when the log is
 * converted again. Ids get "_text" or "_" plus the attachment URL added by getMessageId.
 */
package com.meldalor.feature.chat.commons.domain.controller.zendesk

import com.meldalor.core.support.api.domain.FileInfo
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.feature.chat.api.domain.data.ChatItemFileDeliveryStatus
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import zendesk.chat.ChatLog
import zendesk.chat.ChatParticipant
import zendesk.chat.DeliveryStatus

/**
 * A stateless singleton; each call depends only on its arguments.
 */
object ZendeskMessageConverter {
    /**
     * localOperatorMessages must be keyed by the raw ChatLog id, not the composite id made by
     * getMessageId. When inAppChatEnabled is false, agent items are never unread and never show a
     * popup.
     */
    fun wrapToChatModels(items: List<ChatLog>, localOperatorMessages: Map<String, ChatItemModel>, inAppChatEnabled: Boolean): List<ChatItemModel> {
        val chatModels = mutableListOf<ChatItemModel>()

        items.forEach { item ->
            val chatItem = when (item.type) {
                ChatLog.Type.MESSAGE -> {
                    // The cast assumes a MESSAGE-type log is a ChatLog.Message; any other subclass
                    // would throw a ClassCastException.
                    val chatLogMessage = item as ChatLog.Message
                    when (chatLogMessage.chatParticipant) {
                        ChatParticipant.AGENT -> {
                            // An agent message with no local copy is new, so it is unread. If a
                            // local UserMessage exists, its stored flag is kept. If the local
                            // entry is a SystemMessage, the result is false.
                            val isUnread = if (inAppChatEnabled) {
                                when (val localMessage = localOperatorMessages[chatLogMessage.id]) {
                                    is ChatItemModel.UserMessage -> localMessage.isUnread
                                    is ChatItemModel.SystemMessage -> false
                                    null -> true
                                }
                            } else {
                                false
                            }
                            // Works out the popup flag by the same rule as isUnread, so a known
                            // message does not show its popup again after the log is converted
                            // once more.
                            val shouldShowPopup = if (inAppChatEnabled) {
                                when (val localMessage = localOperatorMessages[chatLogMessage.id]) {
                                    is ChatItemModel.UserMessage -> localMessage.shouldShowPopup
                                    is ChatItemModel.SystemMessage -> false
                                    null -> true
                                }
                            } else {
                                false
                            }
                            ChatItemModel.UserMessage.Message(
                                id = getMessageId(chatLogMessage.id),
                                isVisitor = false,
                                timestamp = chatLogMessage.createdTimestamp,
                                displayName = chatLogMessage.displayName,
                                message = chatLogMessage.message,
                                isUnread = isUnread,
                                shouldShowPopup = shouldShowPopup,
                            )
                        }

                        // Visitor messages leave isUnread and shouldShowPopup at the model's
                        // defaults, since the user's own messages are never tracked as new.
                        ChatParticipant.VISITOR ->
                            ChatItemModel.UserMessage.Message(
                                id = getMessageId(chatLogMessage.id),
                                isVisitor = true,
                                timestamp = chatLogMessage.createdTimestamp,
                                displayName = chatLogMessage.displayName,
                                message = chatLogMessage.message,
                            )

                        // System messages have no sender name, and they have no unread or popup
                        // state.
                        ChatParticipant.SYSTEM ->
                            ChatItemModel.SystemMessage(
                                id = getMessageId(chatLogMessage.id),
                                timestamp = chatLogMessage.createdTimestamp,
                                message = chatLogMessage.message,
                            )

                        // other participant types are not supported
                        else -> null
                    }
                }

                ChatLog.Type.ATTACHMENT_MESSAGE -> {
                    // Like the MESSAGE branch, this cast assumes an ATTACHMENT_MESSAGE log is a
                    // ChatLog.AttachmentMessage.
                    val chatLogAttachmentMessage = item as ChatLog.AttachmentMessage
                    when (chatLogAttachmentMessage.chatParticipant) {
                        // An attachment with a null URL yields null, so it is dropped entirely
                        // instead of being shown without a link.
                        ChatParticipant.AGENT -> chatLogAttachmentMessage.attachment.url?.let { url ->
                            val fileName = PreviewUtils.getFileNameByUrl(url)
                            // Uses the same unread rule as for agent text, looked up by the
                            // attachment log's raw id.
                            val isUnread = if (inAppChatEnabled) {
                                when (val localMessage = localOperatorMessages[chatLogAttachmentMessage.id]) {
                                    is ChatItemModel.UserMessage -> localMessage.isUnread
                                    is ChatItemModel.SystemMessage -> false
                                    null -> true
                                }
                            } else {
                                false
                            }
                            // Uses the same popup rule as for agent text, looked up by the
                            // attachment log's raw id.
                            val shouldShowPopup = if (inAppChatEnabled) {
                                when (val localMessage = localOperatorMessages[chatLogAttachmentMessage.id]) {
                                    is ChatItemModel.UserMessage -> localMessage.shouldShowPopup
                                    is ChatItemModel.SystemMessage -> false
                                    null -> true
                                }
                            } else {
                                false
                            }
                            ChatItemModel.UserMessage.File(
                                id = getMessageId(chatLogAttachmentMessage.id, url),
                                isVisitor = false,
                                timestamp = chatLogAttachmentMessage.createdTimestamp,
                                displayName = chatLogAttachmentMessage.displayName,
                                fileInfo = FileInfo(
                                    url = url,
                                    fileName = fileName,
                                    fileType = PreviewUtils.getFileTypeByFileName(fileName)
                                ),
                                isUnread = isUnread,
                                shouldShowPopup = shouldShowPopup,
                                deliveryStatus = ChatItemFileDeliveryStatus.NONE,
                            )
                        }

                        ChatParticipant.VISITOR -> chatLogAttachmentMessage.attachment.url?.let { url ->
                            val fileName = chatLogAttachmentMessage.attachment.file?.name ?: PreviewUtils.getFileNameByUrl(url)
                            ChatItemModel.UserMessage.File(
                                id = getMessageId(chatLogAttachmentMessage.id, url),
                                isVisitor = true,
                                timestamp = chatLogAttachmentMessage.createdTimestamp,
                                displayName = chatLogAttachmentMessage.attachment.file?.name ?: chatLogAttachmentMessage.displayName,
                                fileInfo = FileInfo(
                                    url = url,
                                    fileName = fileName,
                                    fileType = PreviewUtils.getFileTypeByFileName(fileName)
                                ),
                                deliveryStatus = when (chatLogAttachmentMessage.deliveryStatus) {
                                    // A PENDING status maps to PENDING and DELIVERED maps to
                                    // DELIVERED; any other status, including a null one, is shown
                                    // as ERROR.
                                    DeliveryStatus.PENDING -> ChatItemFileDeliveryStatus.PENDING
                                    DeliveryStatus.DELIVERED -> ChatItemFileDeliveryStatus.DELIVERED
                                    else -> ChatItemFileDeliveryStatus.ERROR
                                },
                            )
                        }

                        // other participant types are not supported
                        else -> null
                    }
                }

                // these log types are not supported
                ChatLog.Type.COMMENT,
                ChatLog.Type.OPTIONS_MESSAGE,
                ChatLog.Type.MEMBER_JOIN,
                ChatLog.Type.MEMBER_LEAVE,
                ChatLog.Type.RATING_REQUEST,
                ChatLog.Type.RATING -> null
            }
            // A null chatItem means the log type or participant is unsupported, or the attachment
            // had no URL, so nothing is added.
            if (chatItem != null) {
                chatModels.add(chatItem)
            }
        }

        return chatModels
    }

    /**
     * An id of "abc" gives "abc_text" with no URL and "abc_u" with URL u, so a text and an
     * attachment sharing a log id still get different ids.
     */
    private fun getMessageId(id: String, fileUrl: String? = null) = "${id}_${fileUrl ?: "text"}"
}
