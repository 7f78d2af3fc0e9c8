package com.meldalor.feature.chat.commons.domain.db

/**
 * What a stored chat row holds: a system line, a text message or a file message.
 */
internal enum class MessageType {
    SYSTEM,
    TEXT,
    FILE
}
