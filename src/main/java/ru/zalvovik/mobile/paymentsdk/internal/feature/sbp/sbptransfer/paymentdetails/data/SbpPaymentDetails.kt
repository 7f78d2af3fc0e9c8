package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data

import kotlinx.serialization.Serializable

/**
 * The recipient of an SBP transfer as the bank reported it, with the transfer's purpose and comment
 * and the payer's bank; any field may be missing.
 */
@Serializable
internal data class SbpPaymentDetails(
    val recipientName: String? = null,
    val recipientPhone: String? = null,
    val recipientBankName: String? = null,
    val purpose: String? = null,
    val comment: String? = null,
    val bankName: String? = null,
)
