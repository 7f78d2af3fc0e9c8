/*
 * Holds one parcelable payment-info row: an Int title, its text value, first and last position
 * flags, and whether an empty value still shows.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class PaymentInfoItem(
    val title: Int,

    val value: String,

    val isFirst: Boolean = false,
    val isLast: Boolean = false,
    val showEmptyValue: Boolean = false
) : Parcelable
