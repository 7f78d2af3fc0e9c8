package com.meldalor.core.support.api.domain

/**
 * Where a chat attachment stands on its way to the other side; ERROR offers a retry.
 */
enum class ChatAttachmentMessageItemDeliveryStatus {
    NONE,
    PENDING,
    DELIVERED,
    ERROR
}
