package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

/** The SBP pull-out screen ([SbpPullOutFragment]) for the splash's `OpenSbpPullOut` label. */
internal class SbpPullOutScreen(
    private val paymentSummary: PaymentSummary,
    private val sbpPaymentDetails: SbpPaymentDetails,
    private val pocket: Pocket,
    private val announcements: AnnouncementsResponse?,
) : FragmentProvider2 {

    override fun createFragment(): Fragment = SbpPullOutFragment().apply {
        arguments = bundleOf(
            SbpPullOutFragment.ARG_PAYMENT_SUMMARY to paymentSummary,
            SbpPullOutFragment.ARG_SBP_PAYMENT_DETAILS to sbpPaymentDetails,
            SbpPullOutFragment.ARG_POCKET to pocket,
            SbpPullOutFragment.ARG_ANNOUNCEMENTS to announcements,
        )
    }
}
