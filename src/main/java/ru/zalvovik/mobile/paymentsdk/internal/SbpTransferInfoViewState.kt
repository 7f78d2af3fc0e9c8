/*
 * Immutable screen state for an SBP transfer info page. withProgress returns a copy that differs
 * only in the progress flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class SbpTransferInfoViewState(
    @StringRes val title: Int,
    @DrawableRes val appBarIcon: Int,
    val paymentInfoItems: List<InfoItem>,
    @StringRes val mainButtonTitle: Int,
    val isProgress: Boolean,
    val showSbpLogo: Boolean
) {

    fun withProgress(progress: Boolean) = copy(isProgress = progress)
}
