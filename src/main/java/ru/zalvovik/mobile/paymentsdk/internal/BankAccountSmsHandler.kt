/*
 * Confirms a bank account withdrawal with the entered SMS code, then tells the confirmation screen
 * to open its actions. For a new account, the code is checked in one call and the withdrawal is
 * started in a second call. For a saved account, the code travels inside the start request itself.
 * On each path, the legacy API requests also carry a token fetched from the wrapper, while the
 * repository requests do not. If any call throws, the exception leaves handleSmsCode before the
 * OpenActions label is emitted.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountRepository
import ru.zalvovik.mobile.core.bankaccount.domain.StartNewBankAccountRequest
import ru.zalvovik.mobile.core.bankaccount.domain.StartSavedBankAccountRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.CheckMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.NewBankAccountWithdrawRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.SavedBankAccountWithdrawRequest

/**
 * Sends the SMS code for a bank account withdrawal. Each call goes to the repository or to the
 * older API, depending on paymentSummary.isBankAccountPayment.
 */
internal class BankAccountSmsHandler(
    private val paymentId: String,
    private val bankAccountApiService: BankAccountApi,
    private val bankAccountRepository: BankAccountRepository,
    private val cybertonicaWrapper: CybertonicaWrapper,
    loggerFactory: LoggerFactory,
) {

    private val logger = loggerFactory
        .createLogger("BankAccountSmsHandler")

    suspend fun handleSmsCode(
        smsCode: String,
        params: SmsCodeCase.BankAccountWithdraw,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>,
    ) {
        val withdrawal = params.bankAccountWithdrawal
        val paymentSummary = params.paymentSummary
        when (withdrawal) {
            is BankAccountWithdrawal.NewBankAccountWithdrawal -> {
                // The new-account start requests below carry no SMS code, so on this path this
                // call is the only place the code is sent, and it runs before the withdrawal is
                // started.
                if (paymentSummary.isBankAccountPayment) {
                    logger.logInfo { "use kmp for checkMessage" }
                    bankAccountRepository.checkMessage(smsCode)
                } else {
                    logger.logInfo { "use old api for checkMessage" }
                    bankAccountApiService.checkMessage(
                        paymentIdPath = paymentId,
                        body = CheckMessageRequest(smsCode),
                    )
                }
                // The repository request is built inline without a token; the legacy request comes
                // from buildNewAccountWithdrawRequest, which fetches a token for this call.
                if (paymentSummary.isBankAccountPayment) {
                    logger.logInfo { "use kmp for startNewBankAccount" }
                    bankAccountRepository.startNewBankAccount(
                        StartNewBankAccountRequest(
                            channel = withdrawal.channel,
                            recipientAccount = withdrawal.recipientAccount,
                            recipientBic = withdrawal.recipientBic,
                            paymentPurpose = withdrawal.paymentPurpose,
                            rememberPocket = withdrawal.rememberPocket,
                        )
                    )
                } else {
                    logger.logInfo { "use old api for startNewBankAccount" }
                    val request = withdrawal.buildNewAccountWithdrawRequest()
                    bankAccountApiService.startNewBankAccountWithdraw(
                        paymentIdPath = paymentId,
                        body = request,
                    )
                }
            }
            is BankAccountWithdrawal.SavedBankAccountWithdrawal -> {
                // The condition is negated compared with the new-account branch, so here the else
                // branch is the repository path. A null pocketCode becomes an empty string in both
                // requests.
                if (!paymentSummary.isBankAccountPayment) {
                    logger.logInfo { "use old api for startSavedBankAccount" }
                    bankAccountApiService.startSavedBankAccountWithdraw(
                        paymentIdPath = paymentId,
                        body = SavedBankAccountWithdrawRequest(
                            channel = withdrawal.channel,
                            pocketCode = withdrawal.pocket.pocketCode.orEmpty(),
                            smsCode = smsCode,
                            cybertonicaToken = cybertonicaWrapper.fetchToken(),
                        ),
                    )
                } else {
                    logger.logInfo { "use kmp for startSavedBankAccount" }
                    bankAccountRepository.startSavedBankAccount(
                        StartSavedBankAccountRequest(
                            channel = withdrawal.channel,
                            pocketCode = withdrawal.pocket.pocketCode.orEmpty(),
                            smsCode = smsCode,
                        )
                    )
                }
            }
        }
        // Reached only after the selected calls return without throwing; the label hands the same
        // paymentSummary on to the next step.
        eventHandler.emit(
            SmsConfirmationStore.Label.OpenActions(paymentSummary)
        )
    }

    /**
     * Suspends because fetching the token suspends, and it is called only on the legacy path, so
     * the repository path never fetches a token.
     */
    private suspend fun BankAccountWithdrawal.NewBankAccountWithdrawal.buildNewAccountWithdrawRequest() =
        NewBankAccountWithdrawRequest(
            channel = channel,
            recipientAccount = recipientAccount,
            recipientBic = recipientBic,
            paymentPurpose = paymentPurpose,
            rememberPocket = rememberPocket,
            cybertonicaToken = cybertonicaWrapper.fetchToken(),
        )
}
