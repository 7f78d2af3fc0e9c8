/*
 * Handles the main button click on the bank account screen by building a withdrawal from the
 * current selection, fetching bank details for it and emitting either an effect that opens the
 * bank account info screen or an error effect. The work is wrapped between two loading results,
 * true before and false after. The details come from one of two sources, chosen by
 * initParams.config.useKmp(). Any failure other than cancellation is logged, mapped through
 * errorHandler and published as ShowError.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountInfoRequest
import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountRepository
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BankAccountInfoResponse

internal class OnProcessClickedExecutor(
    private val initParams: BankAccountParams,
    private val errorHandler: ErrorMapper,
    private val bankAccountApiService: BankAccountApi,
    private val paymentId: String,
    private val bankAccountRepository: BankAccountRepository,
    loggerFactory: LoggerFactory
) : ActionReducer<BankAccountState.BankAccountAction, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Result, BankAccountState.BankAccountEffect> {

    /**
     * The logger is created once per executor and is used only on the failure path.
     */
    private val logger = loggerFactory.createLogger("OnProcessClickedIntentExecutor")

    override suspend fun executeSuspend(
        intent: BankAccountState.BankAccountAction,
        eventHandler: EventHandler<in BankAccountState.BankAccountAction, *, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Result, BankAccountState.BankAccountEffect>
    ) {
        // Every other action is ignored here, so this reducer can sit beside other reducers for
        // the same store.
        if (intent is BankAccountState.BankAccountAction.MainButtonClick) {
            onProcessClick(eventHandler)
        }
    }

    suspend fun onProcessClick(
        eventHandler: EventHandler<in BankAccountState.BankAccountAction, *, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Result, BankAccountState.BankAccountEffect>,
    ) {
        // Loading is switched on before any work, and the final dispatch switches it off whether
        // the block succeeded or failed.
        eventHandler.dispatch(BankAccountStoreFactory.Result.LoadingChanged(true))

        runCatching {
            val state: BankAccountState.BankAccountViewState = eventHandler.state
            // With a non-empty list, the checked entry is required: if none is checked, the !!
            // throws inside runCatching and the user sees the mapped error. With an empty list, a
            // fresh new-account item is used, so the values come from state.bankAccount.
            val selectedItem = if (state.items.isNotEmpty()) {
                state.items.firstOrNull(SelectableListItem::isChecked)!!
            } else {
                SelectableListItem.NewBankAccountItem()
            }
            val selectedWithdrawal = selectedItem.buildPaymentRequest(state)

            // The KMP path passes the nullable BIC and account through unchanged and copies the
            // repository result field by field into the same response type the API path returns.
            val response = if (initParams.config.useKmp()) {
                val request = BankAccountInfoRequest(
                    recipientBic = selectedWithdrawal.recipientBic,
                    recipientAccount = selectedWithdrawal.recipientAccount,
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
                // The API path sends empty strings for a missing BIC or account. A null
                // responseData throws at !!, which is handled like any other failure.
                bankAccountApiService.submitBankAccountInfo(
                    paymentIdHeader = paymentId,
                    request = ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BankAccountInfoRequest(
                        recipientBic = selectedWithdrawal.recipientBic ?: "",
                        recipientAccount = selectedWithdrawal.recipientAccount ?: "",
                        paymentPurpose = selectedWithdrawal.paymentPurpose
                    ),
                ).responseData!!
            }

            // The summary and announcements come from the init params, not from the state, so only
            // the withdrawal and the fetched details depend on this click.
            val processParams = BankAccountInfoParams(
                paymentSummary = initParams.paymentScenarioInfo.paymentSummary,
                announcementsResponse = initParams.paymentScenarioInfo.announcementsResponse,
                bankAccountWithdrawal = selectedWithdrawal,
                bankDetails = response
            )
            eventHandler.publish(BankAccountState.BankAccountEffect.ShowBankAccountInfo(processParams))

        }.onFailure { exception ->
            if (exception is CancellationException) throw exception
            logger.logException(exception, ProcessFailureMessage)
            val errorModel = errorHandler.mapError(exception)
            eventHandler.publish(BankAccountState.BankAccountEffect.ShowError(errorModel))
        }

        eventHandler.dispatch(BankAccountStoreFactory.Result.LoadingChanged(false))
    }

    /**
     * Turns the selected list entry into the withdrawal variant that matches it. Both variants
     * carry initParams.channel.
     */
    fun SelectableListItem.buildPaymentRequest(state: BankAccountState.BankAccountViewState): BankAccountWithdrawal {
        return when (this) {
            is SelectableListItem.NewBankAccountItem -> {
                val newAccount = state.bankAccount
                BankAccountWithdrawal.NewBankAccountWithdrawal(
                    channel = initParams.channel,
                    recipientAccount = newAccount.number,
                    recipientBic = newAccount.bik,
                    paymentPurpose = if (state.hasPaymentPurpose) newAccount.purpose else "",
                    rememberPocket = state.saveAccount
                )
            }

            is SelectableListItem.SavedBankAccountItem -> {
                BankAccountWithdrawal.SavedBankAccountWithdrawal(
                    pocket = pocket,
                    channel = initParams.channel
                )
            }
        }
    }

    /**
     * Kept as an object so the message string is built only when the logger invokes it.
     */
    private object ProcessFailureMessage : () -> String {
        override fun invoke(): String = "Failed to handle click on Process button"
    }
}
