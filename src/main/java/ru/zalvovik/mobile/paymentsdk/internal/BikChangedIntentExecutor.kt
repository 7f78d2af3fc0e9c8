/*
 * Reacts to BIK edits in the bank-account store. An incomplete BIK clears the bank fields at once.
 * A complete one is looked up through either the repository or the API service, chosen by the
 * config's useKmp flag. A successful lookup dispatches a SetBik result whose validity comes from
 * the validator. A failed one is logged, mapped to an error model and routed by its error code to
 * either a field error or a ShowError effect.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountRepository
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse

internal class BikChangedIntentExecutor(
    private val paymentId: String,
    private val bankAccountParams: BankAccountParams,
    private val bankAccountValidator: BikAccountValidator,
    private val bankAccountApiService: BankAccountApi,
    private val bankAccountRepository: BankAccountRepository,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory,
) : ActionReducer<BankAccountState.BankAccountAction,
        BankAccountState.BankAccountViewState,
        BankAccountStoreFactory.Result,
        BankAccountState.BankAccountEffect> {

    private val logger = loggerFactory.createLogger("OnBikChangedIntentExecutor")

    override suspend fun executeSuspend(
        action: BankAccountState.BankAccountAction,
        eventHandler: EventHandler<in BankAccountState.BankAccountAction, *, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Result, BankAccountState.BankAccountEffect>,
    ) {
        // Only BikChanged is handled; any other action falls through to Unit and produces no
        // result.
        when (action) {
            is BankAccountState.BankAccountAction.BikChanged -> {
                val bik = action.bik
                // Bank info is requested only once the full 9-digit BIK has been entered
                if (bik.length == 9) {
                    loadBankInfo(bik, eventHandler)
                } else {
                    // Any length other than nine characters, such as 5 or 10, resets the bank name
                    // and flags without sending a request.
                    eventHandler.dispatch(
                        BankAccountStoreFactory.Result.SetBik(
                            bik = bik,
                            bankName = TextResource.Text(""),
                            isBik = false,
                            isBikValid = false,
                            isBikMatch = false,
                        )
                    )
                }
            }
            else -> Unit
        }
    }

    private suspend fun loadBankInfo(
        bik: String,
        eventHandler: EventHandler<in BankAccountState.BankAccountAction, *, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Result, BankAccountState.BankAccountEffect>,
    ) {
        // exceptionOrNull is null on success, so the function returns early and only failures
        // continue below.
        val cause = runCatching {
            // The lookup's return value is unused; only whether it throws decides the outcome.
            if (bankAccountParams.config.useKmp()) {
                bankAccountRepository.getBankInfo(bik)
            } else {
                bankAccountApiService.getBicInfo(paymentId, bik)
            }
            val bankAccountViewState = eventHandler.state
            // isBikMatch copies isBikValid; both come from checking the BIK against the account
            // number already in state.
            val validBik = bankAccountValidator.isValid(bik, bankAccountViewState.bankAccount.number)
            eventHandler.dispatch(
                BankAccountStoreFactory.Result.SetBik(
                    bik = bik,
                    bankName = TextResource.Text(""),
                    isBik = true,
                    isBikValid = validBik,
                    isBikMatch = validBik,
                )
            )
            logger.logInfo { BIK_SUCCESS }
        }.exceptionOrNull() ?: return
        // Cancellation is rethrown rather than treated as a lookup error, so the coroutine still
        // cancels.
        if (cause is CancellationException) {
            throw cause
        }
        logger.logException(cause) { BIK_LOAD_FAILED }
        val errorModel = errorHandler.mapError(cause)
        // The two known codes become a field error on the BIK; any other code is published as a
        // ShowError effect instead.
        when (errorModel.errorCode) {
            ErrorCodeResponse.INVALID_BIC -> {
                eventHandler.dispatch(
                    BankAccountStoreFactory.Result.SetBik(
                        bik = bik,
                        bikError = TextResource.Resource(R.string.cp_bik_error)
                    )
                )
                logger.logInfo { INVALID_BIK }
            }
            ErrorCodeResponse.BANK_NOT_FOUND -> {
                // The mapped error's own message is shown here, unlike the fixed string resource
                // used for INVALID_BIC.
                eventHandler.dispatch(
                    BankAccountStoreFactory.Result.SetBik(bik = bik, bikError = errorModel.message)
                )
                logger.logInfo { BANK_NOT_FOUND }
            }
            else -> {
                eventHandler.publish(BankAccountState.BankAccountEffect.ShowError(error = errorModel))
                logger.logInfo { OTHER_BIK_ERROR }
            }
        }
    }
}
