/*
 * Click callback for a purchase channel. It logs the click at warning level through the
 * presenter's logger, then dispatches PurchaseChannelSelected to the presenter.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.TaggedLogger.Companion.logWarning

internal class PurchaseChannelClickHandler(
        private val presenter: LegalInfoPresenter
) : (PurchaseChannelViewState) -> Unit {

    override fun invoke(purchaseChannel: PurchaseChannelViewState) {
        logWarning(presenter.logger, PurchaseChannelClickLog(purchaseChannel))
        presenter.dispatch(PurchaseChannelSelected(purchaseChannel))
    }
}
