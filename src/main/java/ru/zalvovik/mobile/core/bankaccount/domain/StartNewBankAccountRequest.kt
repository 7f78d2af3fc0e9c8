/*
 * Plain data holder whose fields are all nullable, so callers may omit any.
 */
package ru.zalvovik.mobile.core.bankaccount.domain

data class StartNewBankAccountRequest(
    val channel: String?,
    val recipientAccount: String?,
    val recipientBic: String?,
    val paymentPurpose: String?,
    val rememberPocket: Boolean?,
)
