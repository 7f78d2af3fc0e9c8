package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.Job
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class SbpRefillSelectPocketViewModel(

    private val paymentId: String,
    private val pockets: List<Pocket>,
    private val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
    private val appRouter: AppRouter,
    private val webPaymentApiService: PaymentApi,
    private val errorHandler: ErrorMapper,
    private val cybertonicaWrapper: WalletApi,
    loggerFactory: LoggerFactory

) : BaseViewModel<ViewState, Action, Command>() {

    private val logger = loggerFactory.createLogger("SbpRefillSelectPocketViewModel")

    private var loadJob: Job? = null


    override fun createInitialState(): ViewState {
        val paymentInfo = PaymentInfoViewState.PaymentInfoViewStateFactory.create(paymentSummary)
        // Only the first pocket shows the title; a single pocket is both first and last.
        val items = pockets.mapIndexed { i, it ->
            SbpRefillPocketItem(
                pocket = it,
                showTitle = i == 0,
                isFirst = i == 0,
                isLast = i == pockets.lastIndex,
            )
        }
        val loaderViewStateLoaded = LoaderViewState.LoaderViewStateLoaded
        // Null announcements or blank text hides the announcement.
        val isAnnouncementVisible = !announcements?.text.orEmpty().isBlank()
        val paymentExpiresAt = paymentSummary.expiresAt
        // Computed exactly like isAnnouncementVisible, so both flags always agree.
        val hasAnnouncementText = !announcements?.text.orEmpty().isBlank()
        val announcementText = announcements?.text.orEmpty()
        // Arguments are positional; their order must match ViewState's constructor parameters.
        return ViewState(
            paymentInfo,
            items,
            loaderViewStateLoaded,
            isAnnouncementVisible,
            hasAnnouncementText,
            announcementText,
            paymentExpiresAt
        )
    }

}
