package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse

/**
 * Sends a completed SMS code to the handler that matches initParams.withdrawal and resets loading
 * and back-press state afterwards.
 */
class SmsCodeChangedIntentExecutor(
    private val initParams: PaymentMessage,
    private val signUpSmsHandler: SignUpInteractor,
    private val savedCardSmsHandler: SavedCardPaymentHandler,
    private val newCardWithdrawSmsHandler: NewCardWithdrawHandler,
    private val bankAccountSmsHandler: BankAccountWithdrawHandler,
    private val webWalletSmsHandler: WebWalletWithdrawHandler,
    private val walletPurchaseWithdrawalSmsHandler: WalletPurchaseWithdrawalHandler,
    private val sbpSmsHandler: SbpWithdrawHandler,
    private val mobileWithdrawalSmsHandler: MobileWithdrawalHandler,
    private val digitalCard3dsSmsHandler: PaymentActionDispatcher,
    private val otpSmsHandler: WebPaymentOperationCompleter,
    private val sbpTransferSmsHandler: WebPaymentConfirmInteractor,
    private val sbpBookmakerWithdrawalC2cSmsHandler: PaymentConfirmUseCase,
    private val emailConfirmationSmsHandler: EmailConfirmationUseCase,
    private val errorHandler: ErrorHandler,
    loggerFactory: LoggerFactory,
) : Executor<
    Intent,
    SmsConfirmationState,
    Change,
    Label,
    > {

    private val logger: TaggedLogger = loggerFactory.create("OnSmsCodeChangedIntentExecutor")


    override suspend fun execute(
        emitter: Emitter<Intent, *, SmsConfirmationState, Change, Label>,
        intent: Intent
    ) {
        handleSmsCodeChanged(intent, emitter)
    }


    suspend fun handleSmsCodeChanged(
        intent: Intent,
        emitter: Emitter<Intent, *, SmsConfirmationState, Change, Label>,
    ) {
        // Any other intent is ignored.
        if (intent !is Intent.SmsCodeChangedIntent) return
        val smsCode = intent.smsCode
        // Only a code of exactly 4 characters starts confirmation. "123" or "12345" just updates
        // the field with isLoading = false and stops here.
        val isInputCompleted = smsCode.length == 4
        emitter.emitChange(Change.SmsCodeChanged(newCode = smsCode, isLoading = isInputCompleted))
        if (!isInputCompleted) return
        // Back press is disabled while the request runs. It is enabled again after the try block.
        emitter.emitLabel(Label.SystemBackButtonLabel(enableBackPress = false))

        // runCatching also catches coroutine cancellation, so onFailure rethrows
        // CancellationException to let cancellation propagate.
        runCatching {
            when (val model = initParams.withdrawal) {
                is WithdrawalConfirmation.SignUp -> signUpSmsHandler.signUp(
                    smsCode, model, emitter
                )

                is WithdrawalConfirmation.BankAccountWithdraw -> bankAccountSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )

                is WithdrawalConfirmation.WebWalletsWithdraw -> webWalletSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )

                is WithdrawalConfirmation.NewCardWithdraw -> newCardWithdrawSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )

                is WithdrawalConfirmation.SavedCardWithdraw -> savedCardSmsHandler.payWithSavedCard(
                    smsCode, model, emitter
                )

                is WithdrawalConfirmation.WalletPurchaseWithdrawal -> walletPurchaseWithdrawalSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )

                is WithdrawalConfirmation.SbpWithdraw -> sbpSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )
                is WithdrawalConfirmation.SbpTransfer -> sbpTransferSmsHandler.completeOperation(
                    smsCode, model, emitter
                )
                is WithdrawalConfirmation.SbpBookmakerWithdrawalC2c ->
                    sbpBookmakerWithdrawalC2cSmsHandler.handleSmsCode(
                        smsCode, model, emitter
                    )
                is WithdrawalConfirmation.MobileWithdrawal -> mobileWithdrawalSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )

                is WithdrawalConfirmation.Otp -> otpSmsHandler.completeOperation(
                    smsCode, model, emitter
                )

                is WithdrawalConfirmation.DigitalCard3ds -> digitalCard3dsSmsHandler.dispatchPaymentAction(
                    smsCode, model, emitter
                )
                is WithdrawalConfirmation.ConfirmEmail -> emailConfirmationSmsHandler.confirmEmail(
                    smsCode, model, emitter
                )
                is WithdrawalConfirmation.ChangeEmailAuth -> emailConfirmationSmsHandler.confirmSms(
                    smsCode, emitter
                )
            }
        }.onFailure { failure ->
            if (failure is CancellationException) throw failure
            // Logged here, so the error model below is built with logError = false to avoid
            // logging it twice.
            logger.logException(failure, SmsCodeFailureMessage)
            val behaviorError = errorHandler.toErrorModel(failure, logError = false)
            // An expired or invalid email token shows the timer-expired state instead of an error
            // dialog. This bare return leaves the whole function, so the loading reset and
            // back-press re-enable at the end do not run on this path.
            if (behaviorError.errorCode in EMAIL_CONFIRMATION_EXPIRED_ERRORS) {
                emitter.emitLabel(Label.SmsTimerExpiredLabel)
                return
            }

            // The request key lets the dialog result be matched to the invalid-code case.
            emitter.emitLabel(
                Label.ShowBehaviorErrorDialogLabel(
                    errorModel = behaviorError.copy(
                        behavior = DialogAction.SEND_REQUEST,
                        requestKey = INVALID_SMS_CODE_DIALOG_REQUEST_KEY,
                    )
                )
            )

            // Clears the entered code so the user can type it again.
            emitter.emitChange(
                Change.SmsCodeChanged(
                    newCode = "",
                    isLoading = false,
                )
            )
        }

        // Reached after success and after every failure except an expired or invalid token.
        emitter.emitChange(Change.LoadingChanged())
        emitter.emitLabel(Label.SystemBackButtonLabel(enableBackPress = true))

    }
}

private const val INVALID_SMS_CODE_DIALOG_REQUEST_KEY = "INVALID_SMS_CODE_DIALOG_REQUEST_KEY"

/**
 * Error codes that are treated as an expired confirmation rather than a wrong code.
 */
private val EMAIL_CONFIRMATION_EXPIRED_ERRORS = listOf(
    ErrorCodeResponse.EXPIRED_EMAIL_CONFIRMATION_TOKEN,
    ErrorCodeResponse.INVALID_EMAIL_CONFIRMATION_TOKEN,
)

/**
 * Message supplier for logExceptionthe text is built only when invoked.
 */
private object SmsCodeFailureMessage : () -> String {
    override fun invoke(): String {
        return "Failed to handle sms code changed intent"
    }
}
