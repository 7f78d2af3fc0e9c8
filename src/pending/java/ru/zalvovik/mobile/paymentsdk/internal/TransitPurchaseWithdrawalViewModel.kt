package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class TransitPurchaseWithdrawalViewModel(
    private val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
    private val paymentRepository: PaymentSummaryRepository,
    private val appRouter: AppRouter,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : BaseViewModel2<TransitPurchaseWithdrawalViewState>() {

    private val logger: TaggedLogger = loggerFactory.createLogger("TransitPurchaseWithdrawalViewModel")

    override fun createInitialState(): TransitPurchaseWithdrawalViewState {
        // A null announcement or blank text hides the block, and the text then defaults to empty,
        // so the state never holds null.
        return TransitPurchaseWithdrawalViewState(
            paymentSummaryState = PaymentSummaryState.PaymentSummaryStateFactory.create(paymentSummary),
            isLoading = false,
            isShowAnnouncements = !announcements?.text.isNullOrBlank(),
            announcements = announcements?.text ?: "",
        )
    }
}
