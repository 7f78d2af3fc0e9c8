package com.meldalor.feature.chat.api.domain.model

import com.meldalor.core.support.api.ui.preview.PreviewFileType
import java.io.File

/**
 * A chat attachment downloaded to the device, with how it is previewed.
 */
data class ChatAttachmentInfo(
    val file: File,
    val previewType: PreviewFileType,
)
