package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The recipient of an SBP transfer as the bank reported it, with the transfer's purpose and comment
 * and the payer's bank; any field may be missing.
 */
@Parcelize
@Serializable
internal data class SbpPaymentDetails(
    val recipientName: String? = null,
    val recipientPhone: String? = null,
    val recipientBankName: String? = null,
    val purpose: String? = null,
    val comment: String? = null,
    val bankName: String? = null,
) : Parcelable
