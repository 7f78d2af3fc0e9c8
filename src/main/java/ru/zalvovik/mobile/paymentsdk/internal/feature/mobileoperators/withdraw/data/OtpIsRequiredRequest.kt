package ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data

import kotlinx.serialization.Serializable

/** The payment channel whose need for a one-time code is asked. */
@Serializable
internal data class OtpIsRequiredRequest(val channel: String)
