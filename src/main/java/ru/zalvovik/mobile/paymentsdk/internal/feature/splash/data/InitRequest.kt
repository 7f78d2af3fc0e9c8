package ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * On the wire osVersion and osName become OSVersion and OSName; other fields keep their property
 * names, and width and height are sent as strings.
 */
@Serializable
internal data class InitRequest(
    val paymentId: String,
    val initializationKey: String,
    @SerialName("OSVersion")
    val osVersion: String,
    @SerialName("OSName")
    val osName: String,
    val idForVendor: String,
    val deviceModel: String,
    val isRootModeEnabled: Boolean,
    val width: String,
    val height: String,
    val timeZone: String,
    val fingerprint: String,
    // Always written out and required when read back, even though it has a default
    @Required
    val sdkVersion: String = "0.113.0",
)
