/*
 * Maps a LiveTex history batch, in order, into chat items, one per message it understands, and
 * drops any other message class. Read and popup marks come from the stored map and the in-app
 * flag, never from the SDK message.
 */
package com.meldalor.feature.chat.commons.domain.controller.livetex

import com.meldalor.core.support.api.domain.FileInfo
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.feature.chat.api.domain.data.ChatItemFileDeliveryStatus
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import ru.livetex.sdk.entity.CreatorType
import ru.livetex.sdk.entity.FileMessage
import ru.livetex.sdk.entity.GenericMessage
import ru.livetex.sdk.entity.TextMessage

/**
 * Converts a LiveTex history batch into chat items. Ids are "<id>_text" for texts and "<id>_<url>"
 * for files, as the chat database keeps them. An operator's message seen for the first time is
 * unread, and is to be shown as a popup when in-app chat notifications are on; one already stored
 * ([operatorMessages], by id) keeps its read and shown marks.
 */
internal object LivetexMessageConverter {

    /**
     * Lookups in operatorMessages hit only if ids are built exactly as the stored rows were.
     */
    private const val ID_DELIMITER = "_"
    private const val TEXT_SUFFIX = "text"

    fun mapMessages(
        history: List<GenericMessage>,
        operatorMessages: Map<String, ChatItemModel>,
        isInAppUpdatePendingEnabled: Boolean,
    ): List<ChatItemModel> = history.mapNotNull { message ->
        val creatorType = message.creator.type
        val timestamp = message.createdAt.time
        // A system message that is not text yields null and is left out.
        if (creatorType == CreatorType.SYSTEM) {
            return@mapNotNull (message as? TextMessage)?.let {
                ChatItemModel.SystemMessage(
                    id = message.id.toItemId(null),
                    timestamp = timestamp,
                    message = it.content,
                )
            }
        }
        val isVisitor = creatorType == CreatorType.VISITOR
        // Null when the creator has no employee.
        val displayName = message.creator.employee?.name
        when (message) {
            is TextMessage -> {
                val id = message.id.toItemId(null)
                // A stored system item under the same id casts to null and counts as unseen.
                val stored = operatorMessages[id] as? ChatItemModel.UserMessage
                // Visitor texts are never unread and never pop up. An operator text with no stored
                // item is unread, and pops up when isInAppUpdatePendingEnabled is true. One stored
                // with both marks false keeps them false.
                ChatItemModel.UserMessage.Message(
                    id = id,
                    isVisitor = isVisitor,
                    timestamp = timestamp,
                    displayName = displayName,
                    isUnread = !isVisitor && (stored?.isUnread ?: true),
                    shouldShowPopup = !isVisitor && (stored?.shouldShowPopup ?: isInAppUpdatePendingEnabled),
                    message = message.content,
                )
            }
            is FileMessage -> {
                // File ids embed the URL: id m1 with URL u gives m1_u.
                val id = message.id.toItemId(message.url)
                val stored = operatorMessages[id] as? ChatItemModel.UserMessage
                // A visitor's file from history is DELIVERED; an operator's gets NONE.
                ChatItemModel.UserMessage.File(
                    id = id,
                    isVisitor = isVisitor,
                    timestamp = timestamp,
                    displayName = displayName,
                    isUnread = !isVisitor && (stored?.isUnread ?: true),
                    shouldShowPopup = !isVisitor && (stored?.shouldShowPopup ?: isInAppUpdatePendingEnabled),
                    fileInfo = FileInfo(
                        url = message.url,
                        fileName = message.name,
                        fileType = PreviewUtils.getFileTypeByFileName(message.name),
                    ),
                    deliveryStatus = if (isVisitor) ChatItemFileDeliveryStatus.DELIVERED else ChatItemFileDeliveryStatus.NONE,
                )
            }
            else -> null
        }
    }

    /**
     * A null URL picks the text suffix: id m1 gives m1_text.
     */
    private fun String.toItemId(fileUrl: String?) = "$this$ID_DELIMITER${fileUrl ?: TEXT_SUFFIX}"
}
