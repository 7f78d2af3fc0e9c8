package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

internal class SbpPullOutViewModel(
    private val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
    private val sbpPaymentDetails: SbpPaymentDetails,
    private val pocket: Pocket,
    private val appRouter: AppRouter,
    private val paymentRepository: PaymentSummaryRepository,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory,
) : BaseViewModel2<LoadState>() {

    private val logger = loggerFactory.createLogger("SbpPullOutViewModel")

    /**
     * The state starts as loaded; nothing is fetched to build it.
     */
    override fun createInitialState(): LoadState = LoadState(
        loaderViewState = LoaderViewStateLoaded,
        showAnnouncements = !announcements?.announcementText().isNullOrEmpty(),
        announcements = announcements?.announcementText().orEmpty(),
        walletName = paymentSummary.walletBalance?.let { balance -> MoneyAmount(balance).formatAmount() }.orEmpty(),
        payeeName = sbpPaymentDetails.purpose.orEmpty(),
        payeePurpose = sbpPaymentDetails.recipientName.orEmpty(),
        payeeMessage = sbpPaymentDetails.comment.orEmpty(),
        pullOutAmount = MoneyAmount(paymentSummary.amount).formatAmount(withoutCurrency = false),
        pullOutFee = paymentSummary.customerFeesAmount?.let { fees -> MoneyAmount(fees).formatAmount(withoutCurrency = false) }
            ?: "",
    )

    private companion object {
        const val STATE_NONE = 0
    }
}
