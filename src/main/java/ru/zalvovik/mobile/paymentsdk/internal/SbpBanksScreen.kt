package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/** The bank choice of an SBP withdrawal ([SbpBanksFragment]) from [source]. */
internal class SbpBanksScreen(
    private val source: PaymentSource,
    private val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
) : FragmentProvider2 {

    override fun createFragment(): Fragment = SbpBanksFragment().withArguments(
        SbpBanksFragment.ARG_SOURCE to source,
        SbpBanksFragment.ARG_PAYMENT_SUMMARY to paymentSummary,
        SbpBanksFragment.ARG_ANNOUNCEMENTS to announcements,
    )
}
