package com.meldalor.feature.chat.api.domain.data

import com.meldalor.core.support.api.domain.FileUploadState

/**
 * One message to send: optional text, the uploaded attachments and an optional rating.
 * T is the controllers' type parameter of sendMessage; no field carries it.
 */
data class ChatMessageRequest<T>(
    val textMessage: String?,
    val files: List<FileUploadState.Success>,
    val chatFeedback: ChatFeedback? = null,
)
