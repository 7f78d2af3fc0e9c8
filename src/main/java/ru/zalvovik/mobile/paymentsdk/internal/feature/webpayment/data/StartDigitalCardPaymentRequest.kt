/*
 * Serializable body starting a digital card payment: required SMS code, optional cybertonicaTid.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data

import kotlinx.serialization.Serializable

@Serializable
internal data class StartDigitalCardPaymentRequest(
    val smsCode: String,
    val cybertonicaTid: String?
)
