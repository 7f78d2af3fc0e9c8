/*
 * Serializable record carrying an SBP payment's amount, fees, pam, external bank and operation id.
 */
package ru.zalvovik.mobile.core.sbp.domain

import kotlinx.serialization.Serializable

@Serializable
data class SbpPaymentDetails(
    val amount: Double? = null,
    val customerFeesAmount: Double? = null,
    val pam: String? = null,
    val externalBankName: String? = null,
    val externalOperationId: String? = null,
)
