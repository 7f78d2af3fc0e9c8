package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Who receives the payment, as the summary reports it. */
@Serializable
internal enum class MerchantType {
    @SerialName("bookmaker") BOOKMAKER,
    @SerialName("lotteryOperator") LOTTERY_OPERATOR,
    @SerialName("zalvovik") ZALVOVIK,
    @SerialName("unknown") UNKNOWN,
}
