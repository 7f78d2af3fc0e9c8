/*
 * Carries a session id, which kotlinx.serialization maps to the JSON key "tid".
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.cybertonica.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SessionIdDto(
    @SerialName("tid") val sessionId: String,
)
