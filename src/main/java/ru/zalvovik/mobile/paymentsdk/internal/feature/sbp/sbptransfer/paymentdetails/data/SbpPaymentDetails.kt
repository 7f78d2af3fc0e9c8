package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

/**
 * The recipient of an SBP transfer as the bank reported it, with the transfer's purpose and comment
 * the payer's bank, the amount and the customer's fee; any field may be missing.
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
    @Serializable(with = BigDecimalSerializer::class)
    val amount: BigDecimal? = null,
    @Serializable(with = BigDecimalSerializer::class)
    val customerFeeAmount: BigDecimal? = null,
) : Parcelable
