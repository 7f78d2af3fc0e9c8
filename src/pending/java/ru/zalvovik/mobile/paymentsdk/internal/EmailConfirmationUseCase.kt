package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.EmailConfirmationRequest

internal class EmailConfirmationUseCase(private val repository: EmailConfirmationRepository) {

    /**
     * A new email is sent with the address and the stored token. A known email sends only the code
     * and no token.
     */
    suspend fun confirmEmail(
        code: String,
        state: WithdrawalConfirmation.ConfirmEmail,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change2, SmsConfirmationStore.Label>,
    ) {
        if (state.newEmail) repository.serviceApi.sendEmailConfirmation(
            paymentId = repository.paymentId,
            body = EmailConfirmationRequest(
                emailCode = code,
                email = state.email,
                step = "confirmEmail",
            ),
            token = repository.tokenStorage.token,
        )
        else repository.serviceApi.sendEmailConfirmation(
            paymentId = repository.paymentId,
            body = EmailConfirmationRequest(
                emailCode = code,
                step = "confirmEmail",
            ),
            token = null,
        )
        // This runs only if the request did not throw, so a failed confirmation emits no label.
        eventHandler.emit(SmsConfirmationStore.Label.SmsTimerExpiredLabel)
    }

    /**
     * This uses the same endpoint as confirmEmail. It is told apart by step "confirmSms" and
     * carries an SMS code instead of an email code, with no token.
     */
    suspend fun confirmSms(
        code: String,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change2, SmsConfirmationStore.Label>,
    ) {
        repository.serviceApi.sendEmailConfirmation(
            paymentId = repository.paymentId,
            body = EmailConfirmationRequest(
                smsCode = code,
                step = "confirmSms",
            ),
            token = null,
        )
        eventHandler.emit(SmsConfirmationStore.Label.SmsTimerExpiredLabel)
    }
}
