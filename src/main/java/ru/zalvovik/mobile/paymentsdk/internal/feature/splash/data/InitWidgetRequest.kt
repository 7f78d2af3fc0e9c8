/*
 * Bundles a payment id, fingerprint, OS name and initialization key for kotlinx serialization;
 * osName uses the key "OSName".
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class InitWidgetRequest(
    val paymentId: String,
    val fingerprint: String,
    @SerialName("OSName") val osName: String,
    val initializationKey: String,
)
