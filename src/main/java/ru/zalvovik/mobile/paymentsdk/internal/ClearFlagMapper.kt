/*
 * Copies the confirmation view state with loading turned off.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val ClearFlagMapper: SbpC2bConfirmationViewState.() -> SbpC2bConfirmationViewState = {
    copy(
        isLoading = false
    )
}
