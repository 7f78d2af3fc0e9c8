/*
 * Builds the transfer confirmation screen state from the payment options and starts the
 * confirmation in the view model scope. The initial state maps max, current and total to the app
 * bar icon, title and button title. It keeps only items that have a value or the showEmptyValue
 * flag, and marks the first and last kept items.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class SbpTransferViewModel(
    val sbpTransferInfoCase: PaymentOptions,
    @JvmField val appRouter: AppRouter,
    private val errorHandler: ErrorHandler,
    loggerFactory: LoggerFactory,
) : BaseViewModel<SbpTransferInfoViewState>() {

    private val logger = loggerFactory.createLogger("SbpTransferViewModel")

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun createInitialState(): SbpTransferInfoViewState {
        val maxAmount = sbpTransferInfoCase.max
        val currentTransferState = sbpTransferInfoCase.current
        val totalAmount = sbpTransferInfoCase.total

        // Items with values "a", " " (showEmptyValue false) and "" (showEmptyValue true) keep the
        // first and third.
        val filteredItems = sbpTransferInfoCase.items.filter { infoItem ->
            infoItem.value.isNotBlank() || infoItem.showEmptyValue
        }
        // Единственный элемент помечается и первым, и последним
        val items = filteredItems.mapIndexed { index, it ->
            var item = it
            if (index == 0) item = item.copy(isFirst = true)
            if (index == filteredItems.lastIndex) item = item.copy(isLast = true)
            item
        }
        // The SBP logo is shown only when the options are not enabled.
        val showPoweredBySbp = !this.sbpTransferInfoCase.isEnabled

        return SbpTransferInfoViewState(
            appBarIcon = maxAmount,
            title = currentTransferState,
            paymentInfoItems = items,
            mainButtonTitle = totalAmount,
            isProgress = false,
            showSbpLogo = showPoweredBySbp,
        )
    }

 
    /**
     * The customer confirms the transfer: the case goes on (the code is sent and its screen opens; [LoadingCoroutine]);
     * a refusal resets the progress and shows its dialog ([TransferErrorLoggingHandler]).
     */
    fun confirm() {
        logger.logInfo { "confirm transfer" }
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch(TransferErrorLoggingHandler(CoroutineExceptionHandler.Key, this)) { LoadingCoroutine(this@SbpTransferViewModel)() }
    }
}
