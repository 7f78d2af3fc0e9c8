/*
 * Acts as a FragmentProvider2 that creates a new PaymentSummaryFragment on each createFragment
 * call. Each fragment carries the payment summary, SBP payment details, pocket and announcements
 * as arguments under fixed string keys.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

internal class PaymentSummaryFragmentFactory(
    val paymentSummary: PaymentSummary,
    val sbpPaymentDetails: SbpPaymentDetails,
    val pocket: Pocket,
    val announcements: AnnouncementsResponse?
) : FragmentProvider2 {

    override fun createFragment(): Fragment {
        // announcements is nullable and is stored even when null. Renaming a key breaks any reader
        // that still uses the old name.
        return PaymentSummaryFragment().withArguments(
            "ARG_PAYMENT_SUMMARY" to paymentSummary,
            "ARG_SBP_PAYMENT_DETAILS" to sbpPaymentDetails,
            "ARG_POCKET" to pocket,
            "ARG_ANNOUNCEMENTS" to announcements
        )
    }
}
