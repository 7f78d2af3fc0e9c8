/*
 * Registers a user for a payment and reports the outcome through the SMS confirmation event
 * handler. On success it publishes an OpenStatus label with a success icon, title and message,
 * plus the case's payment summary. On a failure with constraint violations, it emits them to the
 * shared ViolationsState and navigates back. Any other failure is rethrown to the caller.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.signup.data.RegistrationRequest

/**
 * Сценарий регистрации пользователя.
 */
internal class SignUpInteractor(
    private val paymentId: String,
    private val registrationApiService: RegistrationApiService,
    private val appRouter: AppRouter,
    private val signUpErrorsSubject: ViolationsState,
    private val errorHandler: ErrorMapper
) {

    /**
     * Выполнить регистрацию.
     * @param token токен подтверждения кода, required.
     * @param signUpCase - регистрационные данные, required.
     */
    suspend fun signUp(
        token: String,
        signUpCase: SmsCodeCase.SignUp,
        eventHandler: EventHandler<in SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>
    ) {
        runCatching {
            // The request is built from the case's password and email plus the confirmation token;
            // the fourth argument is always true.
            registrationApiService.signUp(
                paymentId = paymentId,
                registrationRequest = RegistrationRequest(signUpCase.password, signUpCase.email, token, true)
            )
        }.onSuccess {

            // Если ошибок не было - возвращаем результат обработки на экран смс подтверждения
            eventHandler.publish(
                SmsConfirmationStore.Label.OpenStatus(
                    statusParams = StatusParams(
                        icon = R.drawable.cp_ic_done,
                        iconTint = R.color.cp_icon_success,
                        title = TextResource.Res(R.string.cp_zalvovik_registration_success_title),
                        message = TextResource.Res(R.string.cp_zalvovik_registration_success_message),
                        statusCase = StatusCase.Continue,
                        paymentSummary = signUpCase.paymentSummary,
                    )
                )
            )
        }.onFailure { error ->

            val errorModel: ErrorModel = error.toErrorModel(true)
            val violations = errorModel.constraintViolations

            // Without violations there is nothing to show on the form, so the original error is
            // rethrown to the caller.
            if(violations.isEmpty()) throw error

            // Если есть нарушения ограничений - подставить их и обработать их на экране
            signUpErrorsSubject.violations.emit(violations)
            // The violations are emitted before navigating back, so they are already sent when the
            // router leaves this screen.
            appRouter.back()
        }
    }
}
