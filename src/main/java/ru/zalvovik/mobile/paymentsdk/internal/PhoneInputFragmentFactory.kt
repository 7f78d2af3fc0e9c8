/*
 * Creates the phone input screen, passing the chosen purchase channel, the payment summary and an
 * optional announcements response as fragment arguments under fixed string keys.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class PhoneInputFragmentFactory(
    private val selectedPurchaseChannel: PurchaseChannel,
    val paymentSummary: PaymentSummary,
    private val announcementsResponse: AnnouncementsResponse?
) : FragmentProvider2 {

    /**
     * Each call builds a new PhoneInputFragment. A null announcements response is stored as a null
     * argument.
     */
    override fun createFragment(): Fragment =
        PhoneInputFragment().withArguments(
            "ARG_PURCHASE_CHANNEL" to selectedPurchaseChannel,
            "ARG_SUMMARY" to paymentSummary,
            "ARG_ANNOUNCEMENTS" to announcementsResponse
        )

}
