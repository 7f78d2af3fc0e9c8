/*
 * Models the hint lines about attachment rules (extension, file size and count), each with its own
 * error flag.
 */
package com.meldalor.tickets.commons.ui.vo

sealed class AttachmentInfoState(val hasError: Boolean) {
    class ExtensionInfoState(hasError: Boolean = false) : AttachmentInfoState(hasError)
    /**
     * Here maxFileSize must be given, while the count limit below may be null.
     */
    class MaxFileSizeInfoState(hasError: Boolean = false, val maxFileSize: Int) : AttachmentInfoState(hasError)
    class MaxAttachmentCountInfoState(
        hasError: Boolean = false,
        val maxAttachmentsCount: Int?
    ) : AttachmentInfoState(hasError)
}
