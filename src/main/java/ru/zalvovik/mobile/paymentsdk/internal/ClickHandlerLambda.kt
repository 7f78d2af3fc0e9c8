/*
 * On each invoke, dispatches the wallet ScreenOpened intent to the given view holder.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ClickHandlerLambda(private val processor: PaymentSummaryViewHolder) : () -> Unit {
    override fun invoke() {
        processor.dispatch(WalletStore.Intent.ScreenOpened)
    }
}
