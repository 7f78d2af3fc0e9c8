/*
 * Serializable request carrying the recipient's BIC and account, with a payment purpose that may
 * be null.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data

import kotlinx.serialization.Serializable

@Serializable
data class BankAccountInfoRequest(
    val recipientBic: String,
    val recipientAccount: String,
    val paymentPurpose: String?
)
