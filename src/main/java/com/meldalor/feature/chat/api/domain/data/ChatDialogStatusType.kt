package com.meldalor.feature.chat.api.domain.data

/**
 * Where the support dialog stands: not known yet, waiting in the queue, or taken by an operator.
 */
enum class ChatDialogStatusType {
    Unknown,
    Busy,
    Started
}
