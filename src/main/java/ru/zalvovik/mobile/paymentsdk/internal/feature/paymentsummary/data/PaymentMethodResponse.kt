package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The payment's direction: money in (refill) or out (withdraw). */
@Serializable
internal enum class PaymentMethodResponse {
    @SerialName("refill") REFILL,
    @SerialName("withdraw") WITHDRAW,
}
