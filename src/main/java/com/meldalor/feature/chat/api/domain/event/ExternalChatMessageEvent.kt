package com.meldalor.feature.chat.api.domain.event

import com.meldalor.core.commons.data.ErrorData
import java.io.File

/**
 * What the chat's messages tell the screen: open a downloaded attachment, or show why its download
 * failed.
 */
sealed class ExternalChatMessageEvent {

    data class OpenFile(val file: File) : ExternalChatMessageEvent()

    data class DownloadAttachmentError(val error: ErrorData) : ExternalChatMessageEvent()
}
