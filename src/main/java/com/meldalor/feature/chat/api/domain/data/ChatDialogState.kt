package com.meldalor.feature.chat.api.domain.data

/**
 * The last dialog state shown to the visitor, with the system message text it was shown with.
 * Kept as JSON by the chat repository.
 */
data class ChatDialogState(
    val type: ChatDialogStatusType,
    val text: String? = null,
)
