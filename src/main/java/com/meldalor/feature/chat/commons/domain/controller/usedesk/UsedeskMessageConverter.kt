/*
 * Converts a list of Usedesk SDK messages into ChatItemModel entries in the same order, dropping
 * any message that has no mapping. Client texts, images and files are kept only once their status
 * is SUCCESSFULLY_SENT. Agent texts, images and files are always kept, while audio and video from
 * either side are discarded. Each item's id is built by getMessageId as the message id, an
 * underscore, and either the file URL or the word "text". The agent text with WELCOME_MESSAGE_ID
 * also gets its creation time in the id and a cleaned-up text. The class keeps no state between
 * calls.
 */
package com.meldalor.feature.chat.commons.domain.controller.usedesk

import com.meldalor.core.support.api.domain.FileInfo
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.feature.chat.api.domain.data.ChatItemFileDeliveryStatus
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.api.domain.data.FeedbackType
import javax.inject.Inject
import ru.usedesk.chat_sdk.entity.UsedeskFeedback
import ru.usedesk.chat_sdk.entity.UsedeskFile
import ru.usedesk.chat_sdk.entity.UsedeskMessage
import ru.usedesk.chat_sdk.entity.UsedeskMessageAgentAudio
import ru.usedesk.chat_sdk.entity.UsedeskMessageAgentFile
import ru.usedesk.chat_sdk.entity.UsedeskMessageAgentImage
import ru.usedesk.chat_sdk.entity.UsedeskMessageAgentText
import ru.usedesk.chat_sdk.entity.UsedeskMessageAgentVideo
import ru.usedesk.chat_sdk.entity.UsedeskMessageClientAudio
import ru.usedesk.chat_sdk.entity.UsedeskMessageClientFile
import ru.usedesk.chat_sdk.entity.UsedeskMessageClientImage
import ru.usedesk.chat_sdk.entity.UsedeskMessageClientText
import ru.usedesk.chat_sdk.entity.UsedeskMessageClientVideo
import ru.usedesk.chat_sdk.entity.UsedeskMessageOwner

class UsedeskMessageConverter @Inject constructor() : IUsedeskMessageConverter {

    companion object {
        /**
         * An agent text with this id is treated as the welcome message, which gets special id and
         * text handling in mapMessage.
         */
        const val WELCOME_MESSAGE_ID = 1L
        /**
         * Joins the parts of every generated id, both the welcome-message timestamp suffix and the
         * file-or-"text" suffix in getMessageId.
         */
        const val WELCOME_MESSAGE_DELIMITER = "_"
    }

    override fun mapMessages(messages: List<UsedeskMessage>): List<ChatItemModel> {
        // mapNotNull removes every message that mapMessage turns into null, such as unsent client
        // items or audio and video, without changing the order of the rest.
        return messages.mapNotNull(::mapMessage)
    }

    /**
     * Returns null for client messages that are not yet sent, or that failed to send, and for
     * every audio or video message.
     */
    private fun mapMessage(message: UsedeskMessage) =
        when (message) {
            is UsedeskMessageClientText -> message.takeIf { it.status == UsedeskMessageOwner.Client.Status.SUCCESSFULLY_SENT }?.let {
                // Client texts that are still SENDING or are SEND_FAILED are left out completely,
                // so only confirmed texts are shown.
                ChatItemModel.UserMessage.Message(
                    id = message.id.toString().getMessageId(),
                    isVisitor = true,
                    timestamp = message.createdAt.timeInMillis,
                    message = message.text,
                )
            }

            is UsedeskMessageClientImage -> message.takeIf { it.status == UsedeskMessageOwner.Client.Status.SUCCESSFULLY_SENT }?.let {
                // After the takeIf filter, toDeliveryStatus only ever sees SUCCESSFULLY_SENT here,
                // so this item is always DELIVERED; an id of 42 with file content c becomes
                // "42_c".
                ChatItemModel.UserMessage.File(
                    id = message.id.toString().getMessageId(message.file.content),
                    isVisitor = true,
                    timestamp = message.createdAt.timeInMillis,
                    fileInfo = message.file.toFileInfo(),
                    deliveryStatus = message.status.toDeliveryStatus(),
                )
            }

            is UsedeskMessageClientFile -> message.takeIf { it.status == UsedeskMessageOwner.Client.Status.SUCCESSFULLY_SENT }?.let {
                // Client files are handled the same way as client images, with the same filter, id
                // format and delivery status.
                ChatItemModel.UserMessage.File(
                    id = message.id.toString().getMessageId(message.file.content),
                    isVisitor = true,
                    timestamp = message.createdAt.timeInMillis,
                    fileInfo = message.file.toFileInfo(),
                    deliveryStatus = message.status.toDeliveryStatus(),
                )
            }

            is UsedeskMessageAgentText -> {
                // the welcome message gets its creation time in the id and its placeholders and trailing line breaks removed
                val id =
                    if (message.id == WELCOME_MESSAGE_ID) "${message.id}${WELCOME_MESSAGE_DELIMITER}${message.createdAt.timeInMillis}"
                    else message.id.toString()

                // The first regex lazily removes each {{...}} placeholder, and the second removes
                // any run of <br>, <br/> or <br /> tags, with their whitespace, at the end; "Hi
                // {{name}}<br><br>" becomes "Hi ".
                val text =
                    if (message.id == WELCOME_MESSAGE_ID) message.text.replace("\\{\\{(.*?)\\}\\}".toRegex(), "").replace("(\\s*?<br\\s*?/?>\\s*?)*$".toRegex(), "") else message.text
                // For the welcome message created at 1700 ms, the id "1_1700" becomes
                // "1_1700_text", so a resent welcome message gets a different id each time.
                ChatItemModel.UserMessage.Message(
                    id = id.getMessageId(),
                    isVisitor = false,
                    timestamp = message.createdAt.timeInMillis,
                    message = text,
                    feedbackNeeded = message.feedbackNeeded,
                    feedbackType = when (message.feedback) {
                        // A null feedback gives a null feedbackType, meaning no rating has been
                        // chosen yet.
                        UsedeskFeedback.LIKE -> FeedbackType.LIKE
                        UsedeskFeedback.DISLIKE -> FeedbackType.DISLIKE
                        null -> null
                    },
                    displayName = message.name,
                )
            }

            is UsedeskMessageAgentImage -> ChatItemModel.UserMessage.File(
                id = message.id.toString().getMessageId(message.file.content),
                isVisitor = false,
                timestamp = message.createdAt.timeInMillis,
                fileInfo = message.file.toFileInfo(),
                deliveryStatus = ChatItemFileDeliveryStatus.NONE,
                displayName = message.name,
            )

            is UsedeskMessageAgentFile -> ChatItemModel.UserMessage.File(
                id = message.id.toString().getMessageId(message.file.content),
                isVisitor = false,
                timestamp = message.createdAt.timeInMillis,
                fileInfo = message.file.toFileInfo(),
                deliveryStatus = ChatItemFileDeliveryStatus.NONE,
                displayName = message.name,
            )

            is UsedeskMessageAgentAudio,
            is UsedeskMessageAgentVideo,
            is UsedeskMessageClientVideo,
            is UsedeskMessageClientAudio -> null
        }

    /**
     * The file's content is used as the URL, and the preview file type is worked out from the file
     * name rather than from the URL.
     */
    private fun UsedeskFile.toFileInfo(): FileInfo {
        return FileInfo(
            url = content,
            fileName = name,
            fileType = PreviewUtils.getFileTypeByFileName(name),
        )
    }

    /**
     * This when covers every client status, so adding a status to the SDK makes this fail to
     * compile until it is mapped.
     */
    private fun UsedeskMessageOwner.Client.Status.toDeliveryStatus(): ChatItemFileDeliveryStatus {
        return when (this) {
            UsedeskMessageOwner.Client.Status.SENDING -> ChatItemFileDeliveryStatus.PENDING
            UsedeskMessageOwner.Client.Status.SUCCESSFULLY_SENT -> ChatItemFileDeliveryStatus.DELIVERED
            UsedeskMessageOwner.Client.Status.SEND_FAILED -> ChatItemFileDeliveryStatus.ERROR
        }
    }

    /**
     * With a receiver of "42", a null fileUrl gives "42_text" and a fileUrl of u gives "42_u".
     */
    private fun String.getMessageId(fileUrl: String? = null) = "${this}${WELCOME_MESSAGE_DELIMITER}${fileUrl ?: "text"}"
}
