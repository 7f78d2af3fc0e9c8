/*
 * Builds the fixed initial state of the SBP pull-out screen from the payment summary, payment
 * details and optional announcements. It formats money values and turns every missing text into an
 * empty string, so no field of the state is null.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

internal class SbpPullOutViewModel(
    val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
    val sbpPaymentDetails: SbpPaymentDetails,
    val pocket: Pocket,
    val appRouter: AppRouter,
    val paymentRepository: PaymentSummaryRepository,
    val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory,
) : BaseViewModel<LoadState>() {

    val logger = loggerFactory.createLogger("SbpPullOutViewModel")

    override fun createInitialState(): LoadState = LoadState(
        loaderViewState = LoaderViewState.Loaded,
        showAnnouncements = !announcements?.announcementText.isNullOrEmpty(),
        announcements = announcements?.announcementText.orEmpty(),
        walletName = paymentSummary.walletBalance?.let { balance -> MoneyAmount(balance).formatAmount() }.orEmpty(),
        payeeName = sbpPaymentDetails.recipientName.orEmpty(),
        payeePurpose = sbpPaymentDetails.purpose.orEmpty(),
        payeeMessage = sbpPaymentDetails.comment.orEmpty(),
        pullOutAmount = MoneyAmount(paymentSummary.amount).formatAmount(includeCurrency = true),
        pullOutFee = paymentSummary.customerFeesAmount?.let { fees -> MoneyAmount(fees).formatAmount(includeCurrency = true) }
            ?: "",
    )

    private companion object {
        const val STATE_NONE = 0
    }
}
