/*
 * Shows a withdrawal confirmation built from one PaymentSummary and optional announcements. The
 * initial state renders the payment info with loading off and the announcement banner on only when
 * there is text. On confirmation it starts a pocket payment for the summary's channel and then
 * navigates to the payment screen with the same summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class TransitPurchaseWithdrawalViewModel(
    val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
    val paymentRepository: PaymentSummaryRepository,
    @JvmField val appRouter: AppRouter,
    @JvmField val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : BaseViewModel<TransitPurchaseWithdrawalViewState>() {

    /**
     * Every log line from this view model carries this fixed tag.
     */
    @JvmField val logger: TaggedLogger = loggerFactory.createLogger("TransitPurchaseWithdrawalViewModel")

    /**
     * Same instance as appRouter.
     */
    val router: AppRouter get() = appRouter

    override fun createInitialState(): TransitPurchaseWithdrawalViewState {
        // Null announcements or blank text hides the banner. A text of "  " hides it but is still
        // kept as announcementsText.
        return TransitPurchaseWithdrawalViewState(
            paymentInfoViewState = PaymentInfoViewState.PaymentInfoViewStateFactory.create(paymentSummary),
            isLoading = false,
            showAnnouncements = !announcements?.text.isNullOrBlank(),
            announcementsText = announcements?.text ?: "",
        )
    }

    /** The withdrawal starts by the payment's channel; its actions and status follow. */
    suspend fun confirmPayment() {
        paymentRepository.startPocketPayment(recipientPhone = paymentSummary.channel)
        // Runs only after startPocketPayment returns. An exception there skips navigation.
        appRouter.navigateTo(PaymentScreenState(paymentSummary))
    }
}
