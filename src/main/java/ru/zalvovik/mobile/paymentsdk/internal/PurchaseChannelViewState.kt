/*
 * View state of one purchase channel row: its selection and its first/last position flags.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel

internal data class PurchaseChannelViewState(
    val isChecked: Boolean,
    val purchaseChannel: PurchaseChannel,
    val isFirst: Boolean,
    val isLast: Boolean,
)
