package com.meldalor.feature.chat.commons.domain.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.feature.chat.api.domain.data.ChatItemFileDeliveryStatus
import com.meldalor.feature.chat.api.domain.data.FeedbackType

/**
 * One chat item kept on the device (table chat_message): its kind, author, text or file, the
 * file's delivery status, the operator message's rating, and whether it is still unread and still
 * to be shown as a popup.
 */
@Entity(tableName = ChatMessageEntity.TABLE)
internal data class ChatMessageEntity(
    @PrimaryKey val id: String,
    val messageType: MessageType,
    val timestamp: Long,
    val isVisitor: Boolean,
    val displayName: String?,
    val text: String?,
    val url: String?,
    val fileName: String?,
    val fileType: PreviewFileType?,
    val deliveryStatus: ChatItemFileDeliveryStatus?,
    val feedbackNeeded: Boolean,
    val feedback: FeedbackType?,
    val messageAgentId: String?,
    val isUnread: Boolean,
    val shouldShowPopup: Boolean,
) {
    companion object {
        const val TABLE = "chat_message"
    }
}
