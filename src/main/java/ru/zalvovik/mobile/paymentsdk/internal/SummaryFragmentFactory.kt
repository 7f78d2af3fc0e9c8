/*
 * Creates a new confirmation fragment on each call. It attaches the payment summary and the
 * announcements, which may be null, under the keys "ARG_PAYMENT_SUMMARY" and "ARG_ANNOUNCEMENTS",
 * so whatever reads them must use these same keys.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class SummaryFragmentFactory(
    private val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
) : FragmentProvider2 {

    override fun createFragment(): Fragment {
        return SbpC2bConfirmationFragment().withArguments(
            "ARG_PAYMENT_SUMMARY" to paymentSummary,
            "ARG_ANNOUNCEMENTS" to announcements,
        )
    }

}
