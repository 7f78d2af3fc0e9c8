/*
 * Holds the SBP withdrawal screen's inputs and turns them into its first displayed state. That
 * state includes the payment info, one view state per pocket, and the announcement text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class SbpWithdrawViewModel(
    val pockets: List<Pocket>,
    val paymentSummary: PaymentSummary,
    val announcements: AnnouncementsResponse?,
    val appRouter: AppRouter,
    loggerFactory: LoggerFactory,
) : BaseViewModel<SbpWithdrawContent>() {

    /**
     * The logger is tagged "SbpWithdrawViewModel".
     */
    val logger = loggerFactory.createLogger("SbpWithdrawViewModel")

    override fun createInitialState(): SbpWithdrawContent {
        return SbpWithdrawContent(
            paymentInfoViewState = PaymentInfoViewState.PaymentInfoViewStateFactory.create(paymentSummary),
            pockets = pockets.mapIndexed { index, pocket ->
                SbpPocketViewState(
                    pocketName = pocket.pocketName,
                    pocket = pocket,
                    isFirst = index == 0,
                    isChecked = index == 0,
                    isLast = index == pockets.size - 1
                )
            },
            showAnnouncements = announcements?.text.isNullOrBlank().not(),
            hasAnnouncements = announcements?.text.isNullOrEmpty().not(),
            announcements = announcements?.text ?: ""
        )
    }
}
