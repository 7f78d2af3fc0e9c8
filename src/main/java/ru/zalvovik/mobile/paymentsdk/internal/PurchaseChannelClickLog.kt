/*
 * Builds a click message that names the given purchase channel.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PurchaseChannelClickLog(
    private val purchaseChannel: PurchaseChannelViewState,
) : () -> String {

    override fun invoke(): String =
        "user clicked on purchaseChannel ${purchaseChannel.purchaseChannel.name}"
}
