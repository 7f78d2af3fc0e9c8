/*
 * Drives an amount entry screen for the selected bank. Each value pushed into amountState reaches
 * the collector started in init, which marks the state as loading, waits out a debounce for typed
 * input, loads fees and a limit for the amount, and then writes either the fees or an error text
 * into the state. The fees and limit are also kept in feeAmounts and limitAmount, and buildPresets
 * turns an amount and a limit into quick-sum buttons. startPayment reloads the payment summary and
 * passes its actions to PaymentActionProcessor. Failures that escape the collector open an error
 * dialog through the router.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import java.math.BigDecimal
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R

internal class AmountInputViewModel(
    val selectedBankId: String,
    val selectedBankName: String,
    val amountLocked: Boolean,
    val resources: Resources,
    val recipientPhone: String,
    private val appRouter: AppRouter,
    private val feesRepository: FeesRepository,
    val paymentRepository: PaymentSummaryRepository,
    private val paymentActionsObservable: PaymentActionsObservable,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : BaseViewModel<AmountInputViewState>() {

    val logger: TaggedLogger = loggerFactory.createLogger("AmountInputViewModel")

    val router: AppRouter get() = appRouter

    /**
     * The start value has a null amount and no user input, so the collector loads fees once at
     * start with no debounce.
     */
    val amountState = MutableStateFlow(AmountChanged(amount = null, isUserInput = false))
    @Volatile
    var feeAmounts: PaymentFees? = null
    @Volatile
    var limitAmount: BigDecimal? = null

    /**
     * Both !amountLocked arguments tie their fields to whether the amount may be edited, and the
     * buttons start as the direct-set presets.
     */
    override fun createInitialState(): AmountInputViewState = AmountInputViewState(
        true,
        "",
        true,
        true,
        !amountLocked,
        presetAmounts,
        "",
        "",
        "",
        "",
        false,
        !amountLocked
    )

    fun buildPresets(
        amount: BigDecimal?,
        limit: BigDecimal?
    ): List<AmountAction> {
        // compareTo is used instead of equals so that a zero of any scale, such as 0.00, counts as
        // zero.
        val zeroAmount = amount.orZero().compareTo(BigDecimal.ZERO) == 0
        // With no limit there is no "all" button and no enabled check: a zero amount gets
        // 200/500/1000, any other amount gets +200/+500/+1000.
        if (limit == null) {
            return if (zeroAmount) presetAmounts else presetAmountsWithSign
        }
        val allButton = AmountAction.Exact(
            amount = limit,
            name = resources.getString(R.string.cp_all),
            isLimitAmount = true
        )
        val result: List<AmountAction> = if (zeroAmount) {
            presetAmounts + allButton
        } else {
            presetAmountsWithSign + allButton
        }
        // Each button is enabled by its own canApply check. For example, amount 0 and limit 1000
        // give three direct presets plus an "all" button for 1000.
        return result.map { it.withEnabled(it.canApply(amount = amount.orZero(), limit = limit)) }
    }

    /**
     * A null amount goes to the repository unchanged but is stored as ZERO in feeAmounts, and a
     * zero amount hides the fee hint.
     */
    private suspend fun loadFees(amount: BigDecimal?) {
        val feesData = feesRepository.getFeesByAmount(
            amount = amount,
            bankId = selectedBankId
        )
        feeAmounts = PaymentFees(
            amount = amount ?: BigDecimal.ZERO,
            fees = feesData.customerFeesAmount
        )
        limitAmount = feesData.maxAmount
        updateState(
            FeesStateUpdater(
                feesByAmount = feesData,
                feeFormatter = this,
                amount = amount.orZero(),
                hideFeeHint = amount.orZero().compareTo(BigDecimal.ZERO) == 0
            )
        )
    }

    /**
     * Reloads the summary even if one is cached, and collect suspends the caller until the actions
     * flow completes.
     */
    suspend fun startPayment() {
        val payment = paymentRepository.loadPaymentSummary(forceReload = true)
        paymentActionsObservable.observe(payment, true).onEach(
            PaymentActionProcessor(this, payment)::process
        ).collect()
    }

    // Presets that set the amount directly
    private val presetAmounts = listOf(
        AmountAction.Exact(
            amount = BigDecimal.valueOf(200L),
            name = "200 ₽"
        ),
        AmountAction.Exact(
            amount = BigDecimal.valueOf(500L),
            name = "500 ₽"
        ),
        AmountAction.Exact(
            amount = BigDecimal.valueOf(1000L),
            name = "1 000 ₽"
        )
    )

    // Presets that add to an already entered amount
    private val presetAmountsWithSign = listOf(
        AmountAction.Increase(
            amount = BigDecimal.valueOf(200L),
            name = "+200 ₽"
        ),
        AmountAction.Increase(
            amount = BigDecimal.valueOf(500L),
            name = "+500 ₽"
        ),
        AmountAction.Increase(
            amount = BigDecimal.valueOf(1000L),
            name = "+1 000 ₽"
        )
    )

    /**
     * Keyed as the CoroutineExceptionHandler of the init launch, it turns any uncaught failure
     * into a fatal error model and an error dialog, and amount collection then stops.
     */
    private inner class GlobalErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = errorHandler.toErrorModel(exception, true)
            appRouter.openScreen(ErrorDialogProvider(error))
        }
    }

    /**
     * extraBufferCapacity 1 lets one emission wait for a slow collector without suspending the
     * emitter.
     */
    val reloadSignal = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** A quick sum's tap brings the keyboard back to the amount. */
    val showKeyboardEvents: Flow<Unit> get() = reloadSignal

    /**
     * Lets code outside the class apply a state transform through updateState.
     */
    fun dispatch(update: (AmountInputViewState) -> AmountInputViewState) = updateState(update)

    init {
        viewModelScope.launch(GlobalErrorHandler()) {
            // collectLatest cancels the block for an older amount when a new one arrives, dropping
            // its pending delay or fee request, so only the newest amount's result reaches the
            // state.
            amountState.collectLatest { amountState ->
                updateState {
                    // The main button stays disabled while fees for this amount are loading.
                    it.copy(
                        // Typed text stays as typed ("10." is on its way to "10.5"); a quick sum's amount is shown.
                        amount = if (amountState.isUserInput) it.amount else amountState.amount?.toPlainString().orEmpty(),
                        isLoading = true,
                        isMainButtonEnabled = false
                    )
                }

                // Only typed input is debounced; a quick sum loads at once.
                if (amountState.isUserInput) {
                    delay(debounceDelay)
                }

                runCatching {
                    loadFees(amountState.amount)
                }.onFailure {
                    // Cancellation from collectLatest is rethrown so that a superseded load stops
                    // instead of being shown as an error.
                    if (it is CancellationException) throw it
                    logger.logException(it) { "error while loading fees by amount" }

                    val uiError = errorHandler.toErrorModel(it, false)
                    // A failed load clears the commission text and shows the mapped error message
                    // as a non-fatal error.
                    updateState { it.copy(commissionText = "", errorText = uiError.message.resolveText(resources)) }
                }

                // Loading is cleared after both success and failure.
                updateState {
                    it.copy(
                        isLoading = false
                    )
                }
            }
        }
    }
}
