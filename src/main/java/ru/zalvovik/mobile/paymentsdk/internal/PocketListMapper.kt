/*
 * Turns a list of pockets, a payment summary and optional announcements into the first state of
 * the bookmaker C2C pocket-choice screen. All three inputs arrive through the constructor, so the
 * state is fixed when the view model is made. Under the typealias at the end it serves as that
 * screen's view model.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class PocketListMapper(
    private val pockets: List<Pocket>,
    val paymentSummary: PaymentSummary,
    val announcements: AnnouncementsResponse?,
    val router: AppRouter,
    loggerFactory: LoggerFactory
) : BaseViewModel<SelectPocketBookmakerWithdrawalC2cViewState>() {

    /**
     * Lazy, so the logger is only built from the factory when something first logs.
     */
    val logger: Lazy<TaggedLogger> = lazy {
        TaggedLogger("SelectPocketBookmakerWithdrawalC2cViewModel", loggerFactory.logger)
    }

    /**
     * The first pocket starts checked and marks the list's top, and the last index marks its
     * bottom. With three pockets, index 0 is first and checked and index 2 is last. A single
     * pocket is first, checked and last at once, and an empty list yields no rows. Announcements
     * are shown only when their text is neither null nor blank, and that text falls back to empty
     * otherwise.
     */
    override fun createInitialState(): SelectPocketBookmakerWithdrawalC2cViewState = SelectPocketBookmakerWithdrawalC2cViewState(
        pockets = pockets.mapIndexed { index, pocket ->
            BookmakerWithdrawalC2cPocketViewState(
                pocketName = pocket.pocketName,
                pocket = pocket,
                isFirst = index == 0,
                isChecked = index == 0,
                isLast = index == pockets.lastIndex
            )
        },
        paymentInfoViewState = PaymentInfoViewState.PaymentInfoViewStateFactory.create(paymentSummary),
        announcementsText = announcements?.text.orEmpty(),
        showAnnouncements = announcements?.text.isNullOrBlank().not()
    )
}

/** The bookmaker C2C pocket choice's view model ([SelectPocketBookmakerWithdrawalC2cFragment]). */
internal typealias SelectPocketBookmakerWithdrawalC2cViewModel = PocketListMapper
