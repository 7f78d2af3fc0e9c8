/*
 * Converts chat item models and database rows in both directions. A row's messageType picks the
 * model class, and the model class picks the messageType and which columns are filled. Columns a
 * kind does not use are written as null or false and read back with defaults, so a round trip
 * keeps every field these mappings set.
 */
package com.meldalor.feature.chat.commons.domain.util

import com.meldalor.core.support.api.domain.FileInfo
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.feature.chat.api.domain.data.ChatItemFileDeliveryStatus
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.feature.chat.commons.domain.db.ChatMessageEntity
import com.meldalor.feature.chat.commons.domain.db.MessageType

/**
 * Maps chat items to the rows the chat database keeps and back; rows come back in time order.
 */
internal object ChatRepositoryUtil {

    /**
     * Sorts before mapping; sortedBy is stable, so rows with equal timestamps keep the order the
     * list had. An empty list gives an empty list.
     */
    fun mapChatEntityToChatModel(entities: List<ChatMessageEntity>): List<ChatItemModel> =
        entities.sortedBy { it.timestamp }.map { entity ->
            when (entity.messageType) {
                // A system row with null text reads back as an empty message.
                MessageType.SYSTEM -> ChatItemModel.SystemMessage(
                    id = entity.id,
                    timestamp = entity.timestamp,
                    message = entity.text.orEmpty(),
                )
                // Rating fields come only from text rows.
                MessageType.TEXT -> ChatItemModel.UserMessage.Message(
                    id = entity.id,
                    isVisitor = entity.isVisitor,
                    timestamp = entity.timestamp,
                    displayName = entity.displayName,
                    isUnread = entity.isUnread,
                    shouldShowPopup = entity.shouldShowPopup,
                    feedbackNeeded = entity.feedbackNeeded,
                    feedbackType = entity.feedback,
                    messageAgentId = entity.messageAgentId,
                    message = entity.text.orEmpty(),
                )
                // Missing file columns fall back: a null url or file name becomes an empty string,
                // a null fileType becomes OTHER and a null delivery status becomes NONE.
                MessageType.FILE -> ChatItemModel.UserMessage.File(
                    id = entity.id,
                    isVisitor = entity.isVisitor,
                    timestamp = entity.timestamp,
                    displayName = entity.displayName,
                    isUnread = entity.isUnread,
                    shouldShowPopup = entity.shouldShowPopup,
                    fileInfo = FileInfo(
                        url = entity.url.orEmpty(),
                        fileName = entity.fileName.orEmpty(),
                        fileType = entity.fileType ?: PreviewFileType.OTHER,
                    ),
                    deliveryStatus = entity.deliveryStatus ?: ChatItemFileDeliveryStatus.NONE,
                )
            }
        }

    /**
     * Keeps the input order and does not sort; with INSERT OR REPLACE, two models that share an id
     * leave only the later one stored. System rows are never visitor, unread or popup; file rows
     * carry no rating; text rows carry no file columns or delivery status.
     */
    fun mapChatModelToChatEntity(models: List<ChatItemModel>): List<ChatMessageEntity> =
        models.map { model ->
            when (model) {
                is ChatItemModel.SystemMessage -> ChatMessageEntity(
                    id = model.id,
                    messageType = MessageType.SYSTEM,
                    timestamp = model.timestamp,
                    isVisitor = false,
                    displayName = null,
                    text = model.message,
                    url = null,
                    fileName = null,
                    fileType = null,
                    deliveryStatus = null,
                    feedbackNeeded = false,
                    feedback = null,
                    messageAgentId = null,
                    isUnread = false,
                    shouldShowPopup = false,
                )
                is ChatItemModel.UserMessage.Message -> ChatMessageEntity(
                    id = model.id,
                    messageType = MessageType.TEXT,
                    timestamp = model.timestamp,
                    isVisitor = model.isVisitor,
                    displayName = model.displayName,
                    text = model.message,
                    url = null,
                    fileName = null,
                    fileType = null,
                    deliveryStatus = null,
                    feedbackNeeded = model.feedbackNeeded,
                    feedback = model.feedbackType,
                    messageAgentId = model.messageAgentId,
                    isUnread = model.isUnread,
                    shouldShowPopup = model.shouldShowPopup,
                )
                is ChatItemModel.UserMessage.File -> ChatMessageEntity(
                    id = model.id,
                    messageType = MessageType.FILE,
                    timestamp = model.timestamp,
                    isVisitor = model.isVisitor,
                    displayName = model.displayName,
                    text = null,
                    url = model.fileInfo.url,
                    fileName = model.fileInfo.fileName,
                    fileType = model.fileInfo.fileType,
                    deliveryStatus = model.deliveryStatus,
                    feedbackNeeded = false,
                    feedback = null,
                    messageAgentId = null,
                    isUnread = model.isUnread,
                    shouldShowPopup = model.shouldShowPopup,
                )
            }
        }
}
