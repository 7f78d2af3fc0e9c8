/*
 * Handles the Process button click for a bank-account withdrawal: executeSuspend passes only
 * RefreshClick to onProcessClicked, which shows loading and disables system back, then either
 * requests an SMS code or starts the withdrawal, and finally restores both. Each network step
 * picks its back end by paymentSummary.kmpEnabled: the core repositories when true, the older API
 * services keyed by paymentId when false. Success ends in a navigation label, OpenSmsCode or
 * OpenPaymentActions. Non-cancellation failures are logged, mapped by errorHandler and shown
 * through an error dialog label. All inputs come from the constructor, mainly
 * bankAccountInfoParams.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountRepository
import ru.zalvovik.mobile.core.bankaccount.domain.StartNewBankAccountRequest
import ru.zalvovik.mobile.core.bankaccount.domain.StartSavedBankAccountRequest
import ru.zalvovik.mobile.core.message.data.SendMessageRequest
import ru.zalvovik.mobile.core.message.domain.MessageRepository
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountInfoFactory.Result
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountWithdrawal.NewBankAccountWithdrawal
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountWithdrawal.SavedBankAccountWithdrawal
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionsStore.Intent
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionsStore.Label
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionsStore.State as PaymentActionsState
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.NewBankAccountWithdrawRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.SavedBankAccountWithdrawRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

internal class ProcessClickExecutor(
    private val paymentId: String,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val bankAccountInfoParams: BankAccountInfoParams,
    private val messageRepository: MessageRepository,
    private val errorHandler: ErrorMapper,
    private val bankAccountRepository: BankAccountRepository,
    private val bankAccountApiService: BankAccountApi,
    private val cybertonicaWrapper: WalletApi,
    loggerFactory: LoggerFactory
) : ActionReducer<Intent, PaymentActionsState, Result, Label> {

    private val logger = loggerFactory.createLogger("OnProcessClickedExecutor")

    /**
     * The cast removes the `in` projection so every helper can take one concrete EventHandler
     * type; erasure means it is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun executeSuspend(
        action: Intent,
        emitter: EventHandler<in Intent, *, PaymentActionsState, Result, Label>
    ) {
        val eventHandler = emitter as EventHandler<Intent, *, PaymentActionsState, Result, Label>
        // Every intent other than RefreshClick is ignored and emits nothing.
        when (action) {
            is Intent.RefreshClick -> onProcessClicked(eventHandler)
            else -> Unit
        }
    }

    private suspend fun requestSmsCode(eventHandler: EventHandler<Intent, *, PaymentActionsState, Result, Label>) {
        // Both branches yield a SendMessageResponse, so the SMS screen receives the same type
        // whichever back end sent the code.
        val sendMessageResponse: SendMessageResponse =
            if (!bankAccountInfoParams.paymentSummary.kmpEnabled) {
                val legacyResponse = smsCodeServiceApi
                    .sendPaymentMessage(
                        paymentId, SendPaymentMessageRequest(bankAccountInfoParams.bankAccountWithdrawal.pocketCode)
                    )
                    .responseData!!
                legacyResponse
            } else {
                // Only the pocket code is passed; the other two request fields are null.
                val response = messageRepository.sendMessage(
                    SendMessageRequest(null, bankAccountInfoParams.bankAccountWithdrawal.pocketCode, null)
                )
                // Fall back to 179 seconds when the server does not report the remaining time
                SendMessageResponse(response.remainingSeconds?.toLong() ?: 179L)
            }
        eventHandler.emitLabel(
            Label.OpenSmsCode(
                summary = bankAccountInfoParams.paymentSummary,
                bankAccountWithdrawal = bankAccountInfoParams.bankAccountWithdrawal,
                sendMessageResponse = sendMessageResponse
            )
        )
    }

    /**
     * The withdrawal kind is chosen by the sealed subtype, and OpenPaymentActions is emitted only
     * if the start call returns without throwing.
     */
    private suspend fun processSource(eventHandler: EventHandler<Intent, *, PaymentActionsState, Result, Label>) {
        when (val bankAccount = bankAccountInfoParams.bankAccountWithdrawal) {
            is NewBankAccountWithdrawal -> withdrawToNewBankAccount(bankAccount)
            is SavedBankAccountWithdrawal -> withdrawToSavedBankAccount(bankAccount.pocket)
        }
        eventHandler.emitLabel(Label.OpenPaymentActions(bankAccountInfoParams.paymentSummary))
    }

    private suspend fun onProcessClicked(eventHandler: EventHandler<Intent, *, PaymentActionsState, Result, Label>) {
        // While loading, the button text is set to cp_empty.
        eventHandler.dispatch(Result.LoadingChanged(loading = true, processText = R.string.cp_empty))
        eventHandler.emitLabel(Label.SystemBackButtonEnableChanged(isEnable = false))
        try {
            // When isSmsRequired is true, no withdrawal starts here; the withdrawal details travel
            // to the SMS screen in the OpenSmsCode label instead.
            if (!bankAccountInfoParams.paymentSummary.isSmsRequired) {
                processSource(eventHandler)
            } else {
                requestSmsCode(eventHandler)
            }
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            logger.logException(error) { "Failed to handle click on Process button" }
            val errorModel = errorHandler.mapError(error)
            eventHandler.emitLabel(Label.ShowBehaviorErrorDialog(behaviorError = errorModel))
        }

        // Reached after success and after a handled failure, so loading ends and the button text
        // becomes cp_withdraw in both cases.
        eventHandler.dispatch(Result.LoadingChanged(loading = false, processText = R.string.cp_withdraw))
        eventHandler.emitLabel(Label.SystemBackButtonEnableChanged(isEnable = true))
    }

    private suspend fun withdrawToNewBankAccount(
        bankAccountWithdrawal: NewBankAccountWithdrawal,
    ) {
        // The kmp request carries the withdrawal fields only, with no paymentId or token. The old
        // API also sends a freshly fetched token and the paymentId.
        if (bankAccountInfoParams.paymentSummary.kmpEnabled) {
            logger.logInfo { "use kmp for startNewBankAccount" }
            bankAccountRepository.startNewBankAccount(
                request = StartNewBankAccountRequest(
                    channel = bankAccountWithdrawal.channel,
                    recipientAccount = bankAccountWithdrawal.recipientAccount,
                    recipientBic = bankAccountWithdrawal.recipientBic,
                    paymentPurpose = bankAccountWithdrawal.paymentPurpose,
                    rememberPocket = bankAccountWithdrawal.rememberPocket,
                )
            )
        } else {
            logger.logInfo { "use old api for startNewBankAccount" }
            val request = NewBankAccountWithdrawRequest(
                channel = bankAccountWithdrawal.channel,
                recipientAccount = bankAccountWithdrawal.recipientAccount,
                recipientBic = bankAccountWithdrawal.recipientBic,
                paymentPurpose = bankAccountWithdrawal.paymentPurpose,
                rememberPocket = bankAccountWithdrawal.rememberPocket,
                cybertonicaToken = cybertonicaWrapper.fetchToken()
            )
            bankAccountApiService.startNewBankAccountWithdraw(paymentId, request)
        }
    }

    private suspend fun withdrawToSavedBankAccount(
        pocket: Pocket,
    ) {
        if (bankAccountInfoParams.paymentSummary.kmpEnabled) {
            logger.logInfo { "use kmp for startSavedBankAccount" }
            bankAccountRepository.startSavedBankAccount(
                request = StartSavedBankAccountRequest(
                    channel = bankAccountInfoParams.paymentSummary.accountNumber,
                    pocketCode = pocket.pocketCode.orEmpty(),
                    smsCode = null,
                )
            )
        } else {
            logger.logInfo { "use old api for startSavedBankAccount" }
            val request = SavedBankAccountWithdrawRequest(
                channel = bankAccountInfoParams.paymentSummary.accountNumber,
                pocketCode = pocket.pocketCode.orEmpty(),
                smsCode = null,
                cybertonicaToken = cybertonicaWrapper.fetchToken()
            )
            // The response is not read; completing without an exception is what counts as success
            // to processSource.
            bankAccountApiService.startSavedBankAccountWithdraw(paymentId, request)
        }
    }
}
