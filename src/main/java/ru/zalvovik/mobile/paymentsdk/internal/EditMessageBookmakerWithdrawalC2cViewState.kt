/*
 * Immutable snapshot a view renders for editing a recipient message, with a message length limit
 * and a loading flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class EditMessageBookmakerWithdrawalC2cViewState(
    val paymentInfoViewState: PaymentInfoViewState?,
    val pocketName: String,
    val bankName: String,
    val bankIconUrl: String?,
    val bankId: String,
    val recipientName: String,
    val recipientMessage: String,
    val recipientMessageMaxLength: Int,
    val isLoading: Boolean,
)
