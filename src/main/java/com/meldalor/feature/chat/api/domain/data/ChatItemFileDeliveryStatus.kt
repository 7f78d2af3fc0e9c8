/*
 * A chat file item's delivery state; the database keeps it by constant name.
 */
package com.meldalor.feature.chat.api.domain.data

enum class ChatItemFileDeliveryStatus {
    NONE,
    PENDING,
    DELIVERED,
    ERROR
}
