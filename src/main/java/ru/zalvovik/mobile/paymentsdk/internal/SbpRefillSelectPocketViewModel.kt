/*
 * Drives the screen for choosing a pocket to pay from. It builds the starting state from the
 * pockets, payment summary and announcements. It then checks one pocket per tap, hides
 * announcements on request, and starts payment in viewModelScope. Every state change goes through
 * updateState, and loadJob stops a second start from launching while one is still active.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class SbpRefillSelectPocketViewModel(

    val paymentId: String,
    private val pockets: List<Pocket>,
    val paymentSummary: PaymentSummary,
    val announcements: AnnouncementsResponse?,
    val appRouter: AppRouter,
    val webPaymentApiService: PaymentApi,
    private val errorHandler: ErrorMapper,
    val cybertonicaWrapper: WalletApi,
    loggerFactory: LoggerFactory

) : BaseViewModel<ViewState>() {

    val logger = loggerFactory.createLogger("SbpRefillSelectPocketViewModel")

    /**
     * Holds the running payment start, if any; pay reads it before launching another.
     */
    private var loadJob: Job? = null


    override fun createInitialState(): ViewState {
        val paymentInfo = PaymentInfoViewState.PaymentInfoViewStateFactory.create(paymentSummary)
        // The first pocket starts checked and first. For example, with three pockets, index 0 is
        // checked and first and index 2 is last; a single pocket is both first and last.
        val items = pockets.mapIndexed { i, it ->
            SbpRefillPocketItem(
                pocket = it,
                isChecked = i == 0,
                isFirst = i == 0,
                isLast = i == pockets.lastIndex,
            )
        }
        val loaderViewStateLoaded = LoaderViewState.LoaderViewStateLoaded
        // Announcements show only when the text has a non-whitespace character. A null response or
        // null text counts as blank.
        val isAnnouncementVisible = !announcements?.text.orEmpty().isBlank()
        val paymentExpiresAt = paymentSummary.expiresAt
        val hasAnnouncementText = !announcements?.text.orEmpty().isBlank()
        // A null response gives an empty text rather than null.
        val announcementText = announcements?.text.orEmpty()
        // Arguments are positional, so their order must match the ViewState constructor.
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


    /** A failed start: the error shows in its dialog. */
    private val failed = TaskExceptionHandler(CoroutineExceptionHandler.Key, this)

    /** A tapped pocket becomes the only checked one. */
    fun dispatch(action: PocketClick) {
        logger.logInfo { "pocket selected: ${action.item.pocket.pocketCode}" }
        // Pockets are matched with ==, so every item equal to the tapped pocket becomes checked
        // and all others unchecked.
        updateState { state ->
            state.copy(pockets = state.pockets.map { it.copy(isChecked = it.pocket == action.item.pocket) })
        }
    }

    fun closeAnnouncements() = updateState { it.copy(showAnnouncements = false) }

    /** Pays from the checked pocket; a start already running is not repeated. */
    fun pay() {
        if (loadJob?.isActive == true) return
        // The loader state is set before launching, so the screen shows loading at once.
        updateState { it.copy(loaderState = LoaderViewState.Loading.create()) }
        // Keeping the job lets the next pay call see an active start and return early.
        loadJob = viewModelScope.launch(failed) { startPocketPaymentCoroutine() }
    }
}
