/*
 * Holds a fee calculation result for an amount, with its limits and validity flag; it can be
 * passed as a Parcelable and encoded through kotlinx serialization.
 */
package ru.zalvovik.mobile.core.fee.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class FeesByAmountResponse(
    val amount: Float?,
    val amountWithFees: Float,
    val customerFeesAmount: Float,
    val minAmount: Float,
    val maxAmount: Float,
    val amountDescription: String,
    val isAmountValid: Boolean,
) : Parcelable
