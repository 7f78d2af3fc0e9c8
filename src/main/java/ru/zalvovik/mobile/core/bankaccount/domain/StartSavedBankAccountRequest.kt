/*
 * Data holder where only pocketCode is non-null; channel and smsCode may be omitted.
 */
package ru.zalvovik.mobile.core.bankaccount.domain

data class StartSavedBankAccountRequest(
    val channel: String?,
    val pocketCode: String,
    val smsCode: String?,
)
