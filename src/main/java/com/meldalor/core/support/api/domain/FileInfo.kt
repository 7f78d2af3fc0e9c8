package com.meldalor.core.support.api.domain

import com.meldalor.core.support.api.ui.preview.PreviewFileType

/**
 * A file attached to a chat message: where it is served from, its name and how it is previewed.
 */
data class FileInfo(
    val url: String,
    val fileName: String,
    val fileType: PreviewFileType,
)
