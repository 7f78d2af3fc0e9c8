package com.meldalor.core.support.api.ui.vo.attachment

/**
 * Where a chat attachment's upload stands: being sent, sent, or failed (and may be retried).
 */
enum class ChatAttachmentStatus {
    LOADING,
    SUCCESS,
    ERROR
}
