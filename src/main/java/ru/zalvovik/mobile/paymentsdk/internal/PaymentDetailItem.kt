/*
 * Immutable row model: title, styled description, and flags marking the first and last rows.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.text.Spannable

internal data class PaymentDetailItem(
    val title: String,
    val description: Spannable,
    val isFirst: Boolean,
    val isLast: Boolean
)
