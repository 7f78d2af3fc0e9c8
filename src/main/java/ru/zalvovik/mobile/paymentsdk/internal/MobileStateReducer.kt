package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer
import ru.zalvovik.mobile.paymentsdk.internal.MobileStoreFactory.PaymentResult2

/**
 * Each result replaces only its own fields, and the rest of the state is carried over unchanged.
 */
internal class MobileStateReducer : Reducer<TinkoffPayStore.State, PaymentResult2> {
    override fun TinkoffPayStore.State.reduce(result: PaymentResult2): TinkoffPayStore.State =
        when (result) {
            is PaymentResult2.OnMobileWalletChanged -> {
                // The number, its error and the next-button flag always change together, so an old
                // error never stays with a new number.
                copy(
                    mobileWalletNumber = result.walletNumber,
                    mobileWalletNumberError = result.walletNumberError,
                    isNextButtonEnabled = result.isNextButtonEnable
                )
            }
            is PaymentResult2.LoadingChanged -> {
                copy(
                    isLoading = result.isLoading,
                    processingViewTitle = result.processingViewTitle
                )
            }
            is PaymentResult2.AnnouncementsVisibilityChanged -> {
                copy(
                    showAnnouncements = result.showAnnouncements
                )
            }
        }
}
