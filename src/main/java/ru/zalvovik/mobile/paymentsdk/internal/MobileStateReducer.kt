/*
 * Applies each of the three store Result kinds to the state. Every branch copies the state and
 * overwrites only the fields that result carries.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer
import ru.zalvovik.mobile.paymentsdk.internal.MobileStoreFactory.Result

internal class MobileStateReducer : Reducer<TinkoffPayStore.State, Result> {
    /**
     * The when has a branch for every Result subclass and no else, so a new subclass will not
     * compile until it gets a branch here.
     */
    override fun TinkoffPayStore.State.reduce(result: Result): TinkoffPayStore.State =
        when (result) {
            is Result.OnMobileWalletChanged -> {
                // The result's isNextButtonEnable feeds isNextButtonEnabled, so the wallet number,
                // its error and the button state always change together.
                copy(
                    mobileWalletNumber = result.walletNumber,
                    mobileWalletNumberError = result.walletNumberError,
                    isNextButtonEnabled = result.isNextButtonEnable
                )
            }
            is Result.LoadingChanged -> {
                copy(
                    isLoading = result.isLoading,
                    processingViewTitle = result.processingViewTitle
                )
            }
            is Result.AnnouncementsVisibilityChanged -> {
                copy(
                    showAnnouncements = result.showAnnouncements
                )
            }
        }
}
