/*
 * Serializable payload: a required float amount plus three optional string fields.
 */
package ru.zalvovik.mobile.core.fee.domain

import kotlinx.serialization.Serializable

/**
 * Optional fields missing from decoded input become null.
 */
@Serializable
internal data class FeesByAmountRequest(
    val amount: Float,
    val pocketCode: String? = null,
    val pocketName: String? = null,
    val recipientBankId: String? = null,
)
