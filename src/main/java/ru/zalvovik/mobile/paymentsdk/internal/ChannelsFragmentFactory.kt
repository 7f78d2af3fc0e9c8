/*
 * Builds a ChannelsFragment on demand and hands it the purchase channels, the optional
 * announcements and the payment summary as arguments under fixed keys.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class ChannelsFragmentFactory(
    private val purchaseChannels: List<PurchaseChannel>,
    private val announcements: AnnouncementsResponse?,
    private val paymentSummary: PaymentSummary
) : FragmentProvider2 {
    override fun createFragment(): Fragment {
        // The channel list is copied into a new ArrayList, so later changes to the caller's list
        // do not reach the fragment's arguments; announcements may be null and is passed as is.
        return ChannelsFragment().withArguments(
            "ARG_PURCHASE_CHANNELS" to ArrayList(purchaseChannels),
            "ARG_ANNOUNCEMENTS" to announcements,
            "ARG_SUMMARY" to paymentSummary
        )
    }
}
