/*
 * Submits email-confirmation codes to the service through the repository's API and payment id.
 * After each successful call it emits SmsTimerExpiredLabel to the given event handler. Both
 * methods call the same confirmEmail endpoint and differ only in the step value and the code field
 * they fill.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.EmailConfirmationRequest

internal class EmailConfirmationUseCase(private val repository: EmailConfirmationRepository) {

    suspend fun confirmEmail(
        code: String,
        state: SmsCodeCase.ConfirmEmail,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>,
    ) {
        // For a new email, the body carries the address and the request carries the stored grant
        // token. Otherwise only the code is sent and the token is null.
        if (state.isNewEmail) repository.serviceApi.confirmEmail(
            paymentId = repository.paymentId,
            body = EmailConfirmationRequest(
                emailCode = code,
                email = state.email,
                step = "confirmEmail",
            ),
            emailChangeGrantToken = repository.tokenStorage.token,
        )
        else repository.serviceApi.confirmEmail(
            paymentId = repository.paymentId,
            body = EmailConfirmationRequest(
                emailCode = code,
                step = "confirmEmail",
            ),
            emailChangeGrantToken = null,
        )
        // Reached only if the call returns normally; a thrown error skips the label.
        eventHandler.emit(SmsConfirmationStore.Label.SmsTimerExpiredLabel)
    }

    suspend fun confirmSms(
        code: String,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>,
    ) {
        repository.serviceApi.confirmEmail(
            paymentId = repository.paymentId,
            body = EmailConfirmationRequest(
                smsCode = code,
                step = "confirmSms",
            ),
            emailChangeGrantToken = null,
        )
        eventHandler.emit(SmsConfirmationStore.Label.SmsTimerExpiredLabel)
    }
}
