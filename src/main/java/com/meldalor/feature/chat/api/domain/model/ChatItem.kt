/*
 * Models every kind of entry a chat can show as one closed hierarchy, so a `when` over ChatItem
 * must cover system text, the four message kinds and the two data-free states.
 */
package com.meldalor.feature.chat.api.domain.model

import com.meldalor.core.support.api.domain.ChatAttachmentMessageItem
import com.meldalor.feature.chat.api.domain.data.FeedbackType

sealed class ChatItem {
    data class SystemMessage(val text: String) : ChatItem()

    /**
     * Every message kind carries an id, a visitor flag and an optional timestamp, so code can read
     * these without knowing the concrete kind.
     */
    sealed class Message : ChatItem() {
        abstract val id: String
        abstract val isVisitor: Boolean
        /**
         * May be null, so any code that sorts or formats by it must handle the missing case.
         */
        abstract val timestamp: Long?

        data class PlainText(
            override val id: String,
            override val isVisitor: Boolean,
            val text: String,
            override val timestamp: Long?
        ) : Message()

        data class File(
            override val id: String,
            override val isVisitor: Boolean,
            val fileMessageItem: ChatAttachmentMessageItem,
            override val timestamp: Long?
        ) : Message()

        data class OperatorEvaluationMessage(
            override val id: String,
            override val isVisitor: Boolean,
            override val timestamp: Long?,
            val text: String,
            val evaluationButtons: List<OperatorEvaluationButton>
        ) : Message()

        /**
         * feedbackType is nullable, so readers must handle a feedback message that has no type.
         */
        data class FeedbackMessage(
            override val id: String,
            override val isVisitor: Boolean,
            val feedbackType: FeedbackType?,
            override val timestamp: Long?
        ) : Message()
    }

    /**
     * Nested here but not a ChatItem itself; it only appears inside OperatorEvaluationMessage's
     * button list.
     */
    data class OperatorEvaluationButton(
        val text: String,
        val label: String
    )

    /**
     * Singleton states with no data, so one shared instance serves every use and equality is by
     * identity.
     */
    object EmptyChat : ChatItem()
    object OperatorTyping : ChatItem()
}
