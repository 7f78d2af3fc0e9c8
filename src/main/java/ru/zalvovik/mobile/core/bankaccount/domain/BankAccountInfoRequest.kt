/*
 * Serializable request holding a recipient BIC, account number and payment purpose, each of which
 * may be null.
 */
package ru.zalvovik.mobile.core.bankaccount.domain

import kotlinx.serialization.Serializable

@Serializable
data class BankAccountInfoRequest(
    val recipientBic: String?,
    val recipientAccount: String?,
    val paymentPurpose: String?,
)
