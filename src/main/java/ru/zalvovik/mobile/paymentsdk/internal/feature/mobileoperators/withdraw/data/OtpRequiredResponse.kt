package ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data

import kotlinx.serialization.Serializable

/** Whether the payment through the asked channel needs a one-time code. */
@Serializable
internal data class OtpRequiredResponse(val otpIsRequired: Boolean = false)
