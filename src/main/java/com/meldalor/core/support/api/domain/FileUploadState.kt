package com.meldalor.core.support.api.domain

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import java.io.File

/**
 * The state of one attachment's upload, keyed by its local file.
 */
sealed class FileUploadState {
    abstract val file: File
    abstract val fileType: PreviewFileType

    data class Uploading(
        override val file: File,
        override val fileType: PreviewFileType,
    ) : FileUploadState()

    /**
     * data is what the chat service answered for the upload (sent back with the message).
     */
    data class Success(
        override val file: File,
        val fileName: String,
        override val fileType: PreviewFileType,
        val data: Any,
    ) : FileUploadState()

    data class Error(
        override val file: File,
        override val fileType: PreviewFileType,
        val errorData: ErrorData,
    ) : FileUploadState()
}
