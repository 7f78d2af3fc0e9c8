package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.core.tinkoffpay.domain.TinkoffPayRepository

/**
 * The bank-app (Tinkoff Pay) payment: shows the payment and its announcements; [pay] starts the
 * payment by the summary's channel, after which the payment goes on in the bank app and the SDK
 * follows the payment's actions. A refused start shows the error and clears the loader ([ViewModelErrorHandler]).
 */
internal class TinkoffPayViewModel(
    private val params: TinkoffPayParams,
    @JvmField val appRouter: AppRouter,
    private val tinkoffPayRepository: TinkoffPayRepository,
    loggerFactory: LoggerFactory,
) : BaseViewModel<TinkoffPayViewState>() {

    private val logger = loggerFactory.createLogger("TinkoffPayViewModel")

    /** The error mapper [ViewModelErrorHandler] reads. */
    @JvmField val errorHandler = ErrorMapper()

    override fun createInitialState(): TinkoffPayViewState {
        val announcements = params.announcementsResponse?.text.orEmpty()
        return TinkoffPayViewState(
            hasAnnouncements = announcements.isNotEmpty(),
            showAnnouncements = announcements.isNotEmpty(),
            announcementsText = announcements,
            paymentInfoViewState = PaymentInfoViewState.PaymentInfoViewStateFactory.create(params.paymentSummary),
            loaderViewState = LoaderViewState.Loaded,
        )
    }

    fun pay() {
        logger.logInfo(TinkoffPayClickLogger)
        updateState { it.copy(loaderViewState = LoaderViewState.Loading.create()) }
        viewModelScope.launch(ViewModelErrorHandler(CoroutineExceptionHandler.Key, this)) {
            tinkoffPayRepository.startPayment(params.paymentSummary.channel)
            appRouter.navigateTo(PaymentScreenState(params.paymentSummary))
        }
    }
}
