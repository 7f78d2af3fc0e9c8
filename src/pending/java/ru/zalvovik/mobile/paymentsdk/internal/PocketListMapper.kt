package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class PocketListMapper(
    private val pockets: List<Pocket>,
    private val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
    private val appRouter: AppRouter,
    loggerFactory: LoggerFactory
) : BaseViewModel<SelectPocketBookmakerWithdrawalC2cViewState>() {

    /**
     * The logger is created on first use, so loggerFactory.logger is read only once it is needed.
     */
    private val logger: TaggedLogger by lazy {
        TaggedLogger("SelectPocketBookmakerWithdrawalC2cViewModel", loggerFactory.logger)
    }

    /**
     * The first pocket starts selected. A single pocket is both first and last, and an empty list
     * yields no selection.
     */
    override fun initialState(): SelectPocketBookmakerWithdrawalC2cViewState = SelectPocketBookmakerWithdrawalC2cViewState(
        pocketsViewState = pockets.mapIndexed { index, pocket ->
            SbpPocketViewState(
                name = pocket.pocketName,
                data = pocket,
                isFirst = index == 0,
                isSelected = index == 0,
                isLast = index == pockets.lastIndex
            )
        },
        paymentInfoViewState = PaymentSummaryState.create(paymentSummary),
        announcementText = announcements?.text().orEmpty(),
        isAnnouncementsVisible = hasAnnouncementText(announcements)
    )
}
