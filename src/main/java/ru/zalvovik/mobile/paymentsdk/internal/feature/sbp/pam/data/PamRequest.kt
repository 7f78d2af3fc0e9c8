package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.pam.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Asks for the PAM (the recipient's name as the bank shows it) of the phone at the bank. */
@Serializable
internal data class PamRequest(
    @SerialName("recipientBankId")
    val bankId: String,
    @SerialName("pocketCode")
    val phone: String,
)
