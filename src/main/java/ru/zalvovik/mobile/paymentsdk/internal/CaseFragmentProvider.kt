/*
 * Builds an SbpBanksFragment for a given payment source. The source, the payment summary and the
 * optional announcements are packed into the fragment's arguments under fixed keys.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class CaseFragmentProvider(
    private val caseParams: PaymentSource,
    private val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
) : FragmentProvider2 {
    override fun createFragment(): Fragment {
        // The fragment has to read its arguments back under these same key strings. Announcements
        // may be passed as null.
        return SbpBanksFragment().withArguments(
            "ARG_SELECTED_POCKET" to caseParams,
            "ARG_PAYMENT_SUMMARY" to paymentSummary,
            "ARG_ANNOUNCEMENTS_RESPONSE" to announcements,
        )
    }
}
