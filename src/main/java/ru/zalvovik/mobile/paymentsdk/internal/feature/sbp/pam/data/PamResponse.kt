package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.pam.data

import kotlinx.serialization.Serializable

/** The recipient's PAM, when the bank knows the phone. */
@Serializable
internal data class PamResponse(
    val pam: String? = null,
)
