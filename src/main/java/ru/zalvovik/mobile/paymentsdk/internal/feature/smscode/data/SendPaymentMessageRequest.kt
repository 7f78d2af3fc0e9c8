/*
 * Serializable request carrying a nullable pocket code, plus name and channel that default to
 * null.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data

import kotlinx.serialization.Serializable

@Serializable
internal data class SendPaymentMessageRequest(

    val pocketCode: String?,

    val pocketName: String? = null,

    val channel: String? = null,
)
