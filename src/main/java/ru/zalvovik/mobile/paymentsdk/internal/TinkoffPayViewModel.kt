package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.core.tinkoffpay.domain.TinkoffPayRepository
import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel

/**
 * The bank-app (Tinkoff Pay) payment: shows the payment and its announcements; [pay] starts the
 * payment by the summary's channel, after which the payment goes on in the bank app and the SDK
 * follows the payment's actions. A refused start clears the loader and shows the error.
 */
internal class TinkoffPayViewModel(
    private val params: TinkoffPayParams,
    val appRouter: AppRouter,
    private val tinkoffPayRepository: TinkoffPayRepository,
    loggerFactory: LoggerFactory,
) : BaseViewModel<TinkoffPayViewState>() {

    private val logger = loggerFactory.createLogger("TinkoffPayViewModel")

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
        viewModelScope.launch {
            try {
                tinkoffPayRepository.startPayment(params.paymentSummary.channel)
                appRouter.navigateTo(PaymentScreenState(params.paymentSummary))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.logException(e, TinkoffPayClickLogger)
                updateState(ClearLoadingMapper)
                appRouter.openScreen(ErrorDialogProvider(e.toErrorModel(false)))
            }
        }
    }
}
