package ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data

import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel

/** The channels the payment can be made through. */
@Serializable
internal data class PurchaseChannelsResponse(val purchaseChannels: List<PurchaseChannel> = emptyList())
