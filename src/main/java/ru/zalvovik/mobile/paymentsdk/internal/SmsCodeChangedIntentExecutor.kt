/*
 * Handles SMS code edits on the SMS confirmation screen. Every edit is dispatched as a state
 * change. Only a code of exactly four characters disables the system back button and goes to the
 * handler that matches initParams.smsCodeCase. A failure other than cancellation is logged and
 * mapped to an error model. It then either emits the timer-expired label or shows an error dialog
 * and clears the code. When there is no cancellation, both success and failure end by turning
 * loading off and re-enabling the back button.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Intent
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.SmsConfirmationState
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Label
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeComponent.Change
import ru.zalvovik.mobile.paymentsdk.internal.EventHandler as Emitter

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse

/**
 * One handler is injected for each SmsCodeCase variant. Only initParams.smsCodeCase decides which
 * one runs, so a new variant needs both a dependency here and a branch in the when below.
 */
internal class SmsCodeChangedIntentExecutor(
    private val initParams: SmsCodeParams,
    private val mobileWithdrawalSmsHandler: MobileWithdrawalHandler,
    private val digitalCard3dsSmsHandler: PaymentActionDispatcher,
    private val otpSmsHandler: WebPaymentOperationCompleter,
    private val emailConfirmationSmsHandler: EmailConfirmationUseCase,
    private val signUpSmsHandler: SignUpInteractor,
    private val sbpInteractor: SbpInteractor,
    private val savedCardSmsHandler: SavedCardPaymentHandler,
    private val newCardWithdrawSmsHandler: NewCardWithdrawHandler,
    private val sbpTransferSmsHandler: WebPaymentConfirmInteractor,
    private val bankAccountSmsHandler: BankAccountSmsHandler,
    private val walletPurchaseWithdrawalInteractor: WalletPurchaseWithdrawalInteractor,
    private val webWalletSmsHandler: WebWalletWithdrawHandler,
    private val sbpBookmakerWithdrawalC2cSmsHandler: PaymentConfirmUseCase,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory,
) : ActionReducer<
    Intent,
    SmsConfirmationState,
    Change,
    Label,
    > {

    /**
     * All log output from this executor uses this fixed tag.
     */
    private val logger: TaggedLogger = loggerFactory.createLogger("OnSmsCodeChangedIntentExecutor")


    /**
     * The store passes an emitter whose intent type is in-projected. The unchecked cast narrows it
     * to the exact Intent type that handleSmsCodeChanged expects. Because of erasure, the cast is
     * not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun executeSuspend(
        intent: Intent,
        emitter: Emitter<in Intent, *, SmsConfirmationState, Change, Label>,
    ) {
        handleSmsCodeChanged(intent, emitter as Emitter<Intent, *, SmsConfirmationState, Change, Label>)
    }


    suspend fun handleSmsCodeChanged(
        intent: Intent,
        emitter: Emitter<Intent, *, SmsConfirmationState, Change, Label>,
    ) {
        // Any intent other than OnSmsCodeChanged is a no-op.
        if (intent !is Intent.OnSmsCodeChanged) return
        val smsCode = intent.smsCode
        // Completion means exactly four characters. For example, "123" is dispatched with loading
        // false and stops. "1234" sets loading true and goes on. A fifth character again gives
        // loading false and stops.
        val isInputCompleted = smsCode.length == 4
        // This is dispatched on every edit, so the state holds the current text even when no
        // request follows.
        emitter.dispatch(Change.SmsCodeChanged(smsCode = smsCode, loading = isInputCompleted))
        if (!isInputCompleted) return
        // The back press stays blocked while the handler runs. The final statement of this method
        // enables it again.
        emitter.emitLabel(Label.SystemBackButtonEnableChanged(isEnable = false))

        // runCatching also catches the error() from the else branch, so an unmapped case reaches
        // the same logging and dialog path as a handler failure.
        runCatching {
            // The branch follows the case fixed at construction, not anything in the intent. Each
            // handler gets the code, the emitter and, except for ChangeEmailAuth, the case model,
            // so it can dispatch its own changes and labels.
            when (val model = initParams.smsCodeCase) {
                is SmsCodeCase.Otp -> otpSmsHandler.completeOperation(
                    smsCode, model, emitter
                )

                is SmsCodeCase.DigitalCard3ds -> digitalCard3dsSmsHandler.dispatchPaymentAction(
                    smsCode, model, emitter
                )
                is SmsCodeCase.ConfirmEmail -> emailConfirmationSmsHandler.confirmEmail(
                    smsCode, model, emitter
                )
                is SmsCodeCase.ChangeEmailAuth -> emailConfirmationSmsHandler.confirmSms(
                    smsCode, emitter
                )
                is SmsCodeCase.SignUp -> signUpSmsHandler.signUp(
                    smsCode, model, emitter
                )
                is SmsCodeCase.SbpWithdraw -> sbpInteractor.withdraw(
                    smsCode, model, emitter
                )
                is SmsCodeCase.NewCardWithdraw -> newCardWithdrawSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )
                is SmsCodeCase.SavedCardWithdraw -> savedCardSmsHandler.payWithSavedCard(
                    smsCode, model, emitter
                )
                is SmsCodeCase.SbpTransfer -> sbpTransferSmsHandler.completeOperation(
                    smsCode, model, emitter
                )
                is SmsCodeCase.BankAccountWithdraw -> bankAccountSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )
                is SmsCodeCase.SbpBookmakerWithdrawalC2c -> sbpBookmakerWithdrawalC2cSmsHandler.confirm(
                    smsCode, model, emitter
                )
                is SmsCodeCase.WalletPurchaseWithdrawal -> walletPurchaseWithdrawalInteractor.withdraw(
                    smsCode, model, emitter
                )
                is SmsCodeCase.WebWalletsWithdraw -> webWalletSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )
                is SmsCodeCase.MobileWithdrawal -> mobileWithdrawalSmsHandler.handleSmsCode(
                    smsCode, model, emitter
                )
                else -> error("No SMS code handler for ${model::class.java.simpleName}")
            }
        }.onFailure { failure ->
            if (failure is CancellationException) throw failure
            // The failure is logged before it is mapped, so every non-cancelled failure is
            // recorded whichever label follows.
            logger.logException(failure, SmsCodeFailureMessage)
            val behaviorError = errorHandler.toErrorModel(failure, false)
            // An expired or invalid email token shows the timer-expired state instead of an error
            // dialog. This return leaves only the failure block, so the loading reset and
            // back-press re-enable at the end still run on this path.
            if (behaviorError.errorCode in EMAIL_CONFIRMATION_EXPIRED_ERRORS) {
                emitter.emitLabel(Label.SmsTimerExpiredLabel)
                return@onFailure
            }

            // The mapped error keeps its other fields. Its behavior is forced to SEND_REQUEST and
            // it is tagged with INVALID_SMS_CODE_DIALOG_REQUEST_KEY.
            emitter.emitLabel(
                Label.ShowBehaviorErrorDialog(
                    behaviorError = behaviorError.copy(
                        behavior = DialogAction.SEND_REQUEST,
                        requestKey = INVALID_SMS_CODE_DIALOG_REQUEST_KEY,
                    )
                )
            )

            // Clears the entered code and its loading flag so a new code can be typed. The
            // expired-token path returns earlier and leaves the code as it was.
            emitter.dispatch(
                Change.SmsCodeChanged(
                    smsCode = "",
                    loading = false,
                )
            )
        }

        // Reached after success and after every failure.
        emitter.dispatch(Change.LoadingChanged(false))
        // This pairs with the disable above. A CancellationException rethrown from the failure
        // block skips this statement and the loading reset before it.
        emitter.emitLabel(Label.SystemBackButtonEnableChanged(isEnable = true))

    }
}

private const val INVALID_SMS_CODE_DIALOG_REQUEST_KEY = "INVALID_SMS_CODE_DIALOG_REQUEST_KEY"

/**
 * The membership check runs for every SmsCodeCase, not only the email flows, so any handler
 * failure that maps to one of these codes gets the timer-expired label.
 */
private val EMAIL_CONFIRMATION_EXPIRED_ERRORS = listOf(
    ErrorCodeResponse.EXPIRED_EMAIL_CONFIRMATION_TOKEN,
    ErrorCodeResponse.INVALID_EMAIL_CONFIRMATION_TOKEN,
)

/**
 * Supplies the fixed message that is handed to the logger together with the caught throwable.
 */
private object SmsCodeFailureMessage : () -> String {
    override fun invoke(): String {
        return "Failed to handle sms code changed intent"
    }
}
