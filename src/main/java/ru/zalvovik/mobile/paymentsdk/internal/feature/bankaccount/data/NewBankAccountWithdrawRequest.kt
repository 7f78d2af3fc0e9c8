package ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data

import kotlinx.serialization.Serializable

/** POST payment/{id}/start/newBankAccount: a withdrawal to an account entered in the form. */
@Serializable
internal data class NewBankAccountWithdrawRequest(
    val channel: String?,
    val recipientAccount: String?,
    val recipientBic: String?,
    val paymentPurpose: String?,
    val rememberPocket: Boolean?,
    val cybertonicaToken: String? = null,
)
