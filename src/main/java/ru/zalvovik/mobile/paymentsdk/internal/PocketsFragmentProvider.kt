/*
 * Builds an SbpWithdrawFragment for a list of pockets. The pockets, the optional announcements and
 * the payment summary are bundled into one PocketsArgs argument.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class PocketsFragmentProvider(
    private val pockets: List<Pocket>,
    private val announcements: AnnouncementsResponse?,
    private val paymentSummary: PaymentSummary,
) : FragmentProvider2 {
    override fun createFragment(): Fragment {
        val args = PocketsArgs(
            pockets, announcements, paymentSummary
        )
        // The fragment has to read this back under the same "args" key.
        return SbpWithdrawFragment().withArguments(Pair("args", args))
    }
}
