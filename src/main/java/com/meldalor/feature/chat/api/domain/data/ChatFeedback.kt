package com.meldalor.feature.chat.api.domain.data

/**
 * A rating to send for the operator message with agentMessageId.
 */
data class ChatFeedback(
    val agentMessageId: String?,
    val feedbackType: FeedbackType?,
)
