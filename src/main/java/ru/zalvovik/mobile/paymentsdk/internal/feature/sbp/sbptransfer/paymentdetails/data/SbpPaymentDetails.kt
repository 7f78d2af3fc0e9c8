package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data

import kotlinx.serialization.Serializable

/** The recipient of an SBP transfer as the bank reported it; any field may be missing. */
@Serializable
internal data class SbpPaymentDetails(
    val recipientName: String? = null,
    val recipientPhone: String? = null,
    val recipientBankName: String? = null,
)
