package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.ViewModel
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel

/**
 * The mobile operator's channel choice ([ChannelsFragment]) under the name its click
 * handlers give it ([PurchaseChannelClickHandler], [LegalInfoClickHandler]): the screen's logger, the
 * SDK's router and the checked channel.
 */
internal class LegalInfoPresenter(
    val logger: TaggedLogger,
    val router: AppRouter,
) : ViewModel() {

    var selectedPurchaseChannel: PurchaseChannel? = null
        private set

    fun dispatch(message: PurchaseChannelSelected) {
        selectedPurchaseChannel = message.purchaseChannel.purchaseChannel
    }
}

/** A tapped channel row: its channel becomes the checked one. */
internal class PurchaseChannelSelected(val purchaseChannel: PurchaseChannelViewState)
