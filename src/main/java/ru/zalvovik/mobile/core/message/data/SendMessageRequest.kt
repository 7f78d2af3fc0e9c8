/*
 * Serializable message-sending payload in which all three fields may be null.
 */
package ru.zalvovik.mobile.core.message.data

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageRequest(
    val pocketName: String?,
    val pocketCode: String?,
    val channel: String?,
)
