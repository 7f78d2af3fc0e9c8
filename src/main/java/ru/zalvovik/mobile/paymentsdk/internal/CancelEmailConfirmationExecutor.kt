/*
 * Reacts only to the screen-opened intent and picks its reaction from the SMS code case in the
 * init params. For the email change and email confirmation cases, it asks the service API to
 * cancel the pending email confirmation for the repository's payment id, then emits the
 * timer-expired label. For the listed withdrawal, transfer and sign-up cases, it emits the
 * screen-opened label. For Otp, it emits a label describing an interrupt-payment yes/no dialog.
 * Any other case does nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Intent
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Intent.ScreenOpenedIntent
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.SmsConfirmationState
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Label
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Label.SmsTimerExpiredLabel
import ru.zalvovik.mobile.paymentsdk.internal.SmsConfirmationStore.Label.ScreenOpenedLabel
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeComponent.Change
import ru.zalvovik.mobile.paymentsdk.internal.EventHandler as Emitter

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.EmailConfirmationRequest

internal class CancelEmailConfirmationExecutor(
    private val emailConfirmationRepository: EmailConfirmationRepository,
    private val initParams: SmsCodeParams,
) :
    ActionReducer<Intent, SmsConfirmationState, Change, Label> {

    override suspend fun executeSuspend(
        action: Intent,
        emitter: Emitter<in Intent, *, SmsConfirmationState, Change, Label>,
    ) {
        // Every intent except ScreenOpenedIntent returns here, so the SMS case logic never runs
        // for any other action.
        when (action) {
            is ScreenOpenedIntent -> { }
            else -> {
                return
            }
        }

        // This is read before the branch, although only the two email cases use it.
        val paymentId = emailConfirmationRepository.paymentId
        when (initParams.smsCodeCase) {
            is SmsCodeCase.ChangeEmailAuth,
            is SmsCodeCase.ConfirmEmail,
            -> {
                emailConfirmationRepository.serviceApi.run {
                    // There is no try/catch around this call, so if it throws, the exception
                    // leaves this method and the timer-expired label below is not emitted.
                    confirmEmail(
                        paymentId = paymentId,
                        body = EmailConfirmationRequest(step = "cancel"),
                        null,
                    )
                }
                emitter.emit(SmsTimerExpiredLabel)
            }
            is SmsCodeCase.BankAccountWithdraw,
            is SmsCodeCase.DigitalCard3ds,
            is SmsCodeCase.MobileWithdrawal,
            is SmsCodeCase.NewCardWithdraw,
            is SmsCodeCase.SavedCardWithdraw,
            is SmsCodeCase.SbpBookmakerWithdrawalC2c,
            is SmsCodeCase.SbpTransfer,
            is SmsCodeCase.SbpWithdraw,
            is SmsCodeCase.SignUp,
            is SmsCodeCase.WalletPurchaseWithdrawal,
            -> emitter.emit(ScreenOpenedLabel)
            is SmsCodeCase.Otp -> {
                // Only a description of the dialog is emitted here. Showing it, with its yes and
                // no buttons, is left to whatever consumes the label.
                emitter.emit(
                    Label.ShowBehaviorErrorDialog(
                        behaviorError = BehaviorError(
                            behavior = DialogAction.SEND_REQUEST,
                            message = TextResource.Res(R.string.cp_interrupt_payment_message),
                            title = R.string.cp_interrupt_payment,
                            positiveButtonName = R.string.cp_yes,
                            negativeButtonName = R.string.cp_no,
                            requestKey = "INTERRUPT_PAYMENT_REQUEST_KEY",
                        ),
                    ),
                )
            }
            else -> { }
        }
    }
}
