package ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * timestamp defaults to construction time in milliseconds; exception has no default, so callers
 * must pass it even when null.
 */
@Serializable
internal data class NetworkLog(
    val timestamp: Long = System.currentTimeMillis(),
    // Always written and expected on the wire, even though it has a default
    @Required
    val sdkVersion: String = "0.113.0",
    val platform: String = "android",
    val paymentId: String? = null,
    val merchant: String,
    val level: LogLevel,
    val source: String,
    val message: String,
    val exception: String?,
    val device: String,
    val osVersion: String,
)
