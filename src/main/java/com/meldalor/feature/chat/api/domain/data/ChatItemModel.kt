package com.meldalor.feature.chat.api.domain.data

import com.meldalor.core.support.api.domain.FileInfo

/**
 * Subclasses are data classes, so equality covers every field. The same id with a changed isUnread
 * compares unequal.
 */
sealed class ChatItemModel {
    abstract val id: String
    abstract val timestamp: Long

    data class SystemMessage(
        override val id: String,
        override val timestamp: Long,

        val message: String
    ) : ChatItemModel()

    sealed class UserMessage : ChatItemModel() {
        abstract val isVisitor: Boolean
        abstract val displayName: String?
        abstract val isUnread: Boolean
        /**
         * isUnread and shouldShowPopup default to false in each subclass. Callers must set them
         * for unread or popup items.
         */
        abstract val shouldShowPopup: Boolean

        /**
         * message comes after the defaulted parameters, so skipping any default means passing
         * message by name.
         */
        data class Message(
            override val id: String,
            override val isVisitor: Boolean,
            override val timestamp: Long,
            override val displayName: String? = null,
            override val isUnread: Boolean = false,
            override val shouldShowPopup: Boolean = false,

            val feedbackNeeded: Boolean = false,
            val feedbackType: FeedbackType? = null,

            val messageAgentId: String? = null,
            val message: String,
        ) : UserMessage()

        /**
         * fileInfo and deliveryStatus have no defaults and must always be supplied.
         */
        data class File(
            override val id: String,
            override val isVisitor: Boolean,
            override val timestamp: Long,
            override val displayName: String? = null,
            override val isUnread: Boolean = false,
            override val shouldShowPopup: Boolean = false,

            val fileInfo: FileInfo,
            val deliveryStatus: ChatItemFileDeliveryStatus,
        ) : UserMessage()
    }
}
