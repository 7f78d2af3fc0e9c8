/*
 * Carries a device identity and logging level, decodable via kotlinx serialization and parcelable
 * between Android components.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel

/**
 * When the decoded input omits loggingLevel, it falls back to NONE.
 */
@Parcelize
@Serializable
internal data class DeviceIdentityResponse(
    val deviceIdentity: String,
    val loggingLevel: LogLevel = LogLevel.NONE,
) : Parcelable
