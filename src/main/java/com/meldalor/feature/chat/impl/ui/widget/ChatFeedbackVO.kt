package com.meldalor.feature.chat.impl.ui.widget

import com.meldalor.feature.chat.api.domain.data.FeedbackType

/** The rating row of an operator's message: [feedbackType] is the client's rating, null before one. */
data class ChatFeedbackVO(
    val agentMessageId: String,
    val feedbackType: FeedbackType?,
)
