package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountInfoRequest
import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountRepository
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BankAccountInfoResponse

/**
 * Reacts only to MainButtonClick; every other action passes through unhandled.
 */
internal class OnProcessClickedExecutor(
    private val initParams: BankAccountParams,
    private val errorHandler: ErrorMapper,
    private val bankAccountApiService: BankAccountApi,
    private val paymentId: String,
    private val bankAccountRepository: BankAccountRepository,
    loggerFactory: LoggerFactory
) : ActionExecutor<BankAccountState.BankAccountAction, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Intent2, BankAccountState.BankAccountEffect> {

    private val logger = loggerFactory.createLogger("OnProcessClickedIntentExecutor")

    override suspend fun handleIntent(
        eventHandler: EventHandler<BankAccountState.BankAccountAction, *, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Intent2, BankAccountState.BankAccountEffect>,
        intent: BankAccountState.BankAccountAction
    ) {
        if (intent is BankAccountState.BankAccountAction.MainButtonClick) {
            onProcessClick(eventHandler)
        }
    }

    suspend fun onProcessClick(
        eventHandler: EventHandler<BankAccountState.BankAccountAction, *, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Intent2, BankAccountState.BankAccountEffect>,
    ) {
        eventHandler.dispatch(BankAccountStoreFactory.Intent2.LoadingChanged(true))

        runCatching {
            val state: BankAccountState.BankAccountViewState = eventHandler.modelProvider()
            // With saved items present, one of them must be checked, or the !! throws and the
            // failure path shows an error. An empty list means the new-account form is used.
            val selectedItem = if (state.items.isNotEmpty()) {
                state.items.firstOrNull(SelectableListItem::isChecked)!!
            } else {
                NewBankAccountItem(0)
            }
            val selectedWithdrawal = selectedItem.buildPaymentRequest(state)

            // Either path yields the same BankAccountInfoResponse, so the effect below does not
            // depend on which source was used.
            val response = if (initParams.options.usesRepository) {
                val request = BankAccountInfoRequest(
                    recipientBic = selectedWithdrawal.recipientBic,
                    accountNumber = selectedWithdrawal.recipientAccount,
                    paymentPurpose = selectedWithdrawal.paymentPurpose
                )
                val info = bankAccountRepository.getBankAccountInfo(request)
                BankAccountInfoResponse(
                    info.recipientBic,
                    info.recipientAccount,
                    info.bankName,
                    info.correspondentAccount,
                    info.recipientName,
                    info.paymentPurpose,
                    info.allPaymentPurpose
                )
            } else {
                // Null BIC or account are sent as empty strings, and a null responseData throws
                // into the failure path.
                bankAccountApiService.submitBankAccountInfo(
                    paymentId = paymentId,
                    body = ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BankAccountInfoRequest(
                        recipientBic = selectedWithdrawal.recipientBic ?: "",
                        accountNumber = selectedWithdrawal.recipientAccount ?: "",
                        paymentPurpose = selectedWithdrawal.paymentPurpose
                    ),
                ).responseData!!
            }

            val processParams = BankAccountInfoParams(
                options = initParams.options,
                selectedWithdrawal = selectedWithdrawal,
                bankAccountInfo = response,
                screenTitle = initParams.title
            )
            eventHandler.publish(BankAccountState.BankAccountEffect.ShowBankAccountInfo(processParams))

        }.onFailure { exception ->
            if (exception is CancellationException) throw exception
            // Cancellation is rethrown just above, so a cancelled coroutine stops instead of being
            // logged and shown as an error.
            logger.logException(exception, ProcessFailureMessage)
            // Marked retryable so the error screen can offer to press the button again.
            val errorModel = errorHandler.toErrorModel(exception, isRetryable = true)
            eventHandler.publish(BankAccountState.BankAccountEffect.ShowError(errorModel))
        }

        eventHandler.dispatch(BankAccountStoreFactory.Intent2.LoadingChanged(false))
    }

    /**
     * A new account sends the form fields and the remember flag, and sends the purpose as an empty
     * string when the purpose field is disabled. A saved account sends only its pocket code and
     * channel.
     */
    fun SelectableListItem.buildPaymentRequest(state: BankAccountState.BankAccountViewState): BankAccountWithdrawal {
        return when (this) {
            is NewBankAccountItem -> {
                val newAccount = state.newAccount
                NewBankAccountWithdrawal(
                    channel = initParams.options.channel,
                    recipientAccount = newAccount.recipientAccount,
                    recipientBic = newAccount.recipientBic,
                    paymentPurpose = if (newAccount.isPurposeEnabled) newAccount.paymentPurposeText else "",
                    rememberPocket = state.rememberPocket
                )
            }

            is SavedBankAccountItem -> {
                SavedBankAccountWithdrawal(
                    pocketCode = pocket,
                    channel = initParams.options.channel
                )
            }
        }
    }

    private object ProcessFailureMessage : () -> String {
        override fun invoke(): String = "Failed to handle click on Process button"
    }
}
