/*
 * Holds the legal details of a payment operation as one value with read-only properties, decoded
 * by kotlinx.serialization; every field is nullable, so callers must handle any of them being
 * absent.
 */
package ru.zalvovik.mobile.core.paymentdetails.domain

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input fall back to their null defaults, except merchantName, which has no
 * default: its key must be present, though its value may be null, or decoding throws, and
 * constructing the class in code must pass it.
 */
@Serializable
public data class LegalInfo(
    public val paymentCompletedAt: String? = null,
    public val customerOperationStatus: String? = null,
    public val amount: Double? = null,
    public val customerFeesAmount: Double? = null,
    public val customerOperationType: String? = null,
    public val customerPocketName: String? = null,
    public val customerPhone: String? = null,
    public val merchantLegalName: String? = null,
    public val purchaseChannelLegalName: String? = null,
    public val pam: String? = null,
    public val externalBankName: String? = null,
    public val senderMessage: String? = null,
    public val merchantName: String?,
    public val customerPaymentId: String? = null,
    public val customerMerchantLogin: String? = null,
    public val sbpAccountNumber: String? = null,
    public val externalOperationId: String? = null,
    public val postponedAcceptDescription: String? = null,
    public val onBankType: OnBankType? = null,
    public val walletId: String? = null,
    public val customerName: String? = null,
    public val internalBankName: String? = null,
    public val cardWalletId: String? = null
)
