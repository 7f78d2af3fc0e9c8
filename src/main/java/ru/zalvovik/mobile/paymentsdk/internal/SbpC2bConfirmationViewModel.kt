/*
 * Holds the SBP C2B confirmation screen. createInitialState turns each payment detail into a list
 * item: its description parts are rendered as spannables and joined, and first and last are marked
 * by index. The view model also exposes a tagged logger for tap events and routes confirmation
 * errors through a shared exception handler.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class SbpC2bConfirmationViewModel(
    val paymentSummary: PaymentSummary,
    private val announcementsResponse: AnnouncementsResponse?,
    val paymentRepository: PaymentSummaryRepository,
    @JvmField val router: AppRouter,
    private val errorHandler: ErrorMapper,
    private val context: Context,
    private val dateUtil: DateFormatter,
    loggerFactory: LoggerFactory
) : BaseViewModel<SbpC2bConfirmationViewState>() {

    @JvmField val logger = loggerFactory.createLogger("SbpC2bConfirmationViewModel")

    override fun createInitialState(): SbpC2bConfirmationViewState {

        val paymentDetails = paymentSummary.paymentDetails

        val resList = mutableListOf<PaymentDetailItem>()

        // For details [a, b, c], a gets isFirst and c gets isLast. A single detail gets both
        // flags. An empty list produces no items, so indices.first is never evaluated on an empty
        // range.
        paymentDetails.forEachIndexed { i, paymentDetail ->

            val mappedSpannabe = paymentDetail.description
                .map { it.toSpannable(context, dateUtil) }

            resList.add(
                PaymentDetailItem(
                    title = paymentDetail.title,
                    description = mappedSpannabe.fold(SpannableStringBuilder()) { acc, spannable -> acc.append(spannable) },
                    isFirst = i == paymentDetails.indices.first,
                    isLast = i == paymentDetails.indices.last

                )
            )
        }

        return SbpC2bConfirmationViewState(
            paymentDetails = resList,
            isLoading = false,
            showAnnouncements = announcementsResponse?.message.isNullOrEmpty().not(),
            announcements = announcementsResponse?.message ?: ""
        )
    }


    /** The screen's taps are logged as its events. */
    val analytics: TaggedLogger get() = logger

    /**
     * The handler is created once along with this view model.
     */
    private val exceptionHandler = ViewModelExceptionHandler(CoroutineExceptionHandler.Key, this)

    /** A refused start: the button's progress goes and the error shows in its dialog. */
    fun handleConfirmError(throwable: Throwable) {
        // Passes the throwable, together with the viewModelScope context, to the handler, so a
        // caught error is handled the same way as one raised in this scope.
        exceptionHandler.handleException(viewModelScope.coroutineContext, throwable)
    }
}
