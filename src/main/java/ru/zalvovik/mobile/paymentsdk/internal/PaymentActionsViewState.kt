/*
 * Immutable state for the payment actions screen: a title string resource, the loader state, an
 * optional client-confirmation state and a retry-screen flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.StringRes

internal data class PaymentActionsViewState(
    @StringRes
    val title: Int,
    val loaderViewState: LoaderViewState,
    val waitForClientConfirmationViewState: WaitForClientConfirmationViewState?,
    val showRetryScreen: Boolean
)
