package com.meldalor.feature.chat.api.domain.event

/**
 * What the chat screen asks of the chat's messages: download an attachment (kept under
 * [DownloadAttachment.fileName] when its URL names no file), or send a failed one again.
 */
sealed class InternalChatMessageEvent {

    data class DownloadAttachment(val url: String, val fileName: String?) : InternalChatMessageEvent()

    data class ReloadAttachment(val id: String) : InternalChatMessageEvent()
}
