package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * What the SBP withdrawal's pocket choice is made from: its arguments, the SDK's screen parts
 * ([settings], whose router the screen navigates with) and its logging container ([logger]).
 */
internal class SbpWithdrawDependencies(
    val pockets: List<Pocket>,
    val settings: PaymentScreenDependencies,
    val announcements: AnnouncementsResponse?,
    val logger: FeatureComponents,
    val paymentSummary: PaymentSummary,
)
