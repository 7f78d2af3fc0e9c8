/*
 * Handles the resend side of SMS code confirmation. It turns back, dialog-result, no-access and
 * resend intents into labels, requests a new code through whichever API fits the current
 * SmsCodeCase, and runs a countdown that ticks once per second. On a successful resend, the
 * remaining seconds from the response go to handleAction as a StartTimer action, and
 * runSideEffects turns StartTimer into one SmsTimerChanged change per second. A failed resend is
 * logged and becomes an error-dialog label. For two email confirmation token errors it also emits
 * a timer-expired label.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Intent
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.SmsConfirmationState
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Label
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.TimerIntent
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeComponent.Change
import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel

import android.app.Activity
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import ru.zalvovik.mobile.core.message.data.SendMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

/**
 * Only deps is kept as a property; the dispatchers, handlers and logger are passed straight to the
 * EventHandler base.
 */
internal class SmsCodeResender(
    private val deps: SmsCodeExecutorsFactory,
    dispatchers: DispatcherProvider,
    handlers: Set<ActionExecutor<Intent, SmsConfirmationState, Change, Label>>,
    logger: TaggedLogger
) : EventHandler<Intent, TimerIntent, SmsConfirmationState, Change, Label>(
    dispatcherProvider = dispatchers,
    actionExecutors = handlers,
    logger = logger,
) {

    override suspend fun handleIntent(event: Intent, context: EffectSink) {
        // Base handling runs first for every intent, before the intent-specific branches below.
        super.handleIntent(event, context)
        when (event) {
            is Intent.BackIntent -> when {
                // A null paymentSummary makes the comparison false, so a case without a summary
                // falls through to ResendCodeLabel.
                deps.smsCodeParams.smsCodeCase.paymentSummary?.hasDsl == true -> emitLabel(Label.NoAccessToPhoneLabel)
                else -> emitLabel(Label.ResendCodeLabel)
            }
            is Intent.OnInterruptPaymentDialogResult -> when {
                // Any result code other than RESULT_OK, including a cancel, is only logged and
                // emits no label.
                event.resultCode == Activity.RESULT_OK -> {
                    deps.logger.logWarning { "SBP resend code web error interact dialog result OK" }
                    emitLabel(Label.ScreenOpenedLabel)
                }
                else -> {
                    deps.logger.logWarning { "SBP resend code web error interact dialog CANCELED" }
                }
            }
            is Intent.NoAccessToPhoneIntent -> emitLabel(Label.CloseLabel)
            is Intent.ResendCodeIntent -> resendSms()
            else -> Unit
        }
    }

    override suspend fun runSideEffects(action: TimerIntent, context: EffectSink) {
        when (action) {
            is TimerIntent.StartTimer -> {
                // Counts down to zero inclusive, one tick per second
                var remainingSeconds = action.remainingSeconds
                // The loop runs while remainingSeconds is zero or more. A start of 3 emits 3, 2, 1
                // and 0, which is four changes over about four seconds, because the delay also
                // follows the zero tick. A negative start emits nothing.
                while (remainingSeconds >= 0) {
                    dispatch(Change.SmsTimerChanged(remainingSeconds))
                    delay(TimeUnit.SECONDS.toMillis(1))
                    remainingSeconds--
                }
            }
        }
    }

    /**
     * Exceptions from sendResend, such as a null responseData hitting the non-null assertion, are
     * caught here and turned into labels instead of reaching the caller.
     */
    private suspend fun resendSms() {
        // On the JVM, java.util.concurrent.CancellationException is the type that coroutine
        // cancellation uses. Rethrowing it lets cancellation propagate instead of showing an error
        // dialog.
        runCatching {
            sendResend()
        }.onFailure { error ->
            if (error is CancellationException) throw error
            deps.logger.logException(error) { "Failed to handle click on Resend SMS button" }

            error.toErrorModel(true).apply {
                // The error dialog label is always emitted first. The timer-expired label below is
                // added only for the listed codes.
                emitLabel(Label.ShowBehaviorErrorDialog(this))
                // The extra label is emitted only when errorCode is one of the two email
                // confirmation token errors, expired or invalid.
                if (errorCode in listOf(
                        ErrorCodeResponse.EXPIRED_EMAIL_CONFIRMATION_TOKEN,
                        ErrorCodeResponse.INVALID_EMAIL_CONFIRMATION_TOKEN
                    )
                ) {
                    emitLabel(Label.SmsTimerExpiredLabel)
                }
            }
        }
    }

    /**
     * Each case sends the request to its own backend, then starts the timer from the seconds in
     * the response. Only ConfirmEmail and the bank-account branch read a response without the
     * responseData non-null assertion.
     */
    private suspend fun sendResend() {
        when (val case = deps.smsCodeParams.smsCodeCase) {
            is SmsCodeCase.SignUp -> deps.registrationApiService.sendMessage(deps.paymentId)
                .responseData!!
                .let { data ->
                    handleAction(TimerIntent.StartTimer(data.remainingSeconds))
                }
            is SmsCodeCase.SbpWithdraw,
            is SmsCodeCase.SbpTransfer,
            is SmsCodeCase.WebWalletsWithdraw,
            is SmsCodeCase.BankAccountWithdraw,
            is SmsCodeCase.SavedCardWithdraw,
            is SmsCodeCase.SbpBookmakerWithdrawalC2c,
            is SmsCodeCase.NewCardWithdraw -> {
                // The cast to PocketCodeHolder in both branches assumes every case in this group
                // implements it. Otherwise the ClassCastException ends up in the failure path of
                // resendSms.
                when {
                    // When the repository response has no remainingSeconds, 179 is used instead.
                    // For example, a null value starts the timer at 179 and counts down to 0.
                    case.paymentSummary?.isBankAccountPayment == true -> deps.messageRepository.sendMessage(
                        SendMessageRequest(null, (case as SmsCodeCase.PocketCodeHolder).pocketCode, null)
                    ).let { response ->
                        SendMessageResponse(remainingSeconds = response.remainingSeconds?.toLong()
                            ?: 179L).also { data ->
                            handleAction(TimerIntent.StartTimer(data.remainingSeconds))
                        }
                    }
                    else -> deps.smsCodeServiceApi
                        .sendPaymentMessage(
                            deps.paymentId,
                            SendPaymentMessageRequest(pocketCode = (case as SmsCodeCase.PocketCodeHolder).pocketCode)
                        )
                        .responseData!!
                        .let { data ->
                            handleAction(TimerIntent.StartTimer(data.remainingSeconds))
                        }
                }
            }
            is SmsCodeCase.MobileWithdrawal -> deps.smsCodeServiceApi
                .sendPaymentMessage(deps.paymentId, SendPaymentMessageRequest(pocketCode = null, channel = case.channel))
                .responseData!!
                .let { data ->
                    handleAction(TimerIntent.StartTimer(data.remainingSeconds))
                }
            is SmsCodeCase.DigitalCard3ds -> deps.smsCodeServiceApi
                .sendPaymentMessage(deps.paymentId, SendPaymentMessageRequest(pocketCode = null, channel = case.channel))
                .responseData!!
                .let { data ->
                    handleAction(TimerIntent.StartTimer(data.remainingSeconds))
                }
            is SmsCodeCase.Otp -> deps.smsCodeServiceApi
                .sendPaymentMessage(deps.paymentId, SendPaymentMessageRequest(pocketCode = null, channel = case.channel))
                .responseData!!
                .let { data ->
                    handleAction(TimerIntent.StartTimer(data.remainingSeconds))
                }
            is SmsCodeCase.WalletPurchaseWithdrawal -> deps.smsCodeServiceApi
                .sendPaymentMessage(deps.paymentId, SendPaymentMessageRequest(pocketCode = case.pocketCode, channel = case.channel))
                .responseData!!
                .let { data ->
                    handleAction(TimerIntent.StartTimer(data.remainingSeconds))
                }
            is SmsCodeCase.ChangeEmailAuth -> deps.smsCodeServiceApi
                .sendPaymentMessage(deps.paymentId, SendPaymentMessageRequest(pocketCode = null))
                .responseData!!
                .let { data ->
                    handleAction(TimerIntent.StartTimer(data.remainingSeconds))
                }
            is SmsCodeCase.ConfirmEmail -> deps.emailConfirmationRepository.sendEmailCode(email = null)
                .let { data ->
                    handleAction(TimerIntent.StartTimer(data.remainingSeconds))
                }
        }
        // The code field is cleared and loading turned off only after a branch above succeeds. A
        // thrown exception skips this line, so on failure the code and loading state are left as
        // they were.
        dispatch(Change.SmsCodeChanged(smsCode = "", loading = false))
    }
}
