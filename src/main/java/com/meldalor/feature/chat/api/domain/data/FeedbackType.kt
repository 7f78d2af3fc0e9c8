package com.meldalor.feature.chat.api.domain.data

/**
 * The visitor's rating of an operator's answer.
 */
enum class FeedbackType {
    LIKE,
    DISLIKE
}
