package ru.zalvovik.mobile.core.bankaccount.domain

import kotlinx.serialization.Serializable

/**
 * Answer of info/bankAccount: the recipient's account as the bank knows it. Every field defaults
 * to null, so JSON missing any key still decodes.
 */
@Serializable
data class BankAccountInfo(
    val recipientBic: String? = null,
    val recipientAccount: String? = null,
    val bankName: String? = null,
    val correspondentAccount: String? = null,
    val recipientName: String? = null,
    val paymentPurpose: String? = null,
    val allPaymentPurpose: String? = null,
)
