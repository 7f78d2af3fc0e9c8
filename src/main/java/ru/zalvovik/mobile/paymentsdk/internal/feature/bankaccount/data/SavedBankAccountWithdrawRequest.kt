package ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data

import kotlinx.serialization.Serializable

/** POST payment/{id}/start/savedBankAccount: a withdrawal to a saved account (its pocket). */
@Serializable
internal data class SavedBankAccountWithdrawRequest(
    val channel: String? = null,
    val pocketCode: String,
    val smsCode: String? = null,
    val cybertonicaToken: String? = null,
)
