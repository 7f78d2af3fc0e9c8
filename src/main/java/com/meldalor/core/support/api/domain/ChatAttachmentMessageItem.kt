package com.meldalor.core.support.api.domain

import com.meldalor.core.support.api.ui.preview.PreviewFileType
import java.io.File

/**
 * An attachment of a chat message as the message widgets draw it: downloading, downloaded to
 * [Downloaded.file], or not loaded yet (downloaded from [NotLoaded.fileUrl] on request).
 */
sealed class ChatAttachmentMessageItem {
    abstract val fileName: String?

    data class Loading(
        override val fileName: String?,
    ) : ChatAttachmentMessageItem()

    data class Downloaded(
        val id: String,
        override val fileName: String?,
        val fileType: PreviewFileType,
        val file: File,
        val deliveryStatus: ChatAttachmentMessageItemDeliveryStatus,
    ) : ChatAttachmentMessageItem()

    data class NotLoaded(
        val id: String,
        val fileUrl: String,
        override val fileName: String?,
        val deliveryStatus: ChatAttachmentMessageItemDeliveryStatus,
    ) : ChatAttachmentMessageItem()
}
