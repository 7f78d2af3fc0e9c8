/*
 * Handles the sign-up click by validating the registration form, requesting a message for the
 * payment and publishing the outcome. Loading is raised as both an event and a result before the
 * network calls. On success it clears field violations and publishes SignUpSent, which carries an
 * SMS code case. On failure, field violations go to the shared violations state and other errors
 * go to a ShowError result.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.paymentsdk.internal.feature.signup.data.ValidateRegistrationFormRequest

internal class SignUpClickedIntentExecutor(
    private val paymentId: String,
    private val registrationApiService: RegistrationApiService,
    private val errorHandler: ErrorHandler,
    private val signUpErrorsSubject: ViolationsState,
    loggerFactory: LoggerFactory,
) : IntentExecutor<Effect.Action, Effect.State, Step.Event, Effect.Result> {

    private val logger = loggerFactory.createLogger("OnSignUpClickedIntentExecutor")

    override suspend fun execute(
        eventHandler: EventHandler<in Effect.Action, *, Effect.State, Step.Event, Effect.Result>,
        action: Effect.Action,
    ) = executeSignUp(action, eventHandler)

    suspend fun executeSignUp(
        action: Effect.Action,
        eventHandler: EventHandler<in Effect.Action, *, Effect.State, Step.Event, Effect.Result>,
    ) {
        // Any other action is ignored without publishing anything.
        if (action !is Effect.Action.SignUpClicked) return
        eventHandler publishEvent Step.Event.Loading(isLoading = true)
        eventHandler publishResult Effect.Result.Loading(isLoading = true)
        try {
            registrationApiService.validateRegistrationForm(ValidateRegistrationFormRequest(action.password, action.email))
            // The message is requested only after validation returns without throwing. A null
            // responseData throws here and is handled by the catch like any other failure.
            val response = registrationApiService.sendMessage(paymentId).responseData!!
            signUpErrorsSubject.violations.emit(emptyList())

            val stateId = eventHandler.stateProvider().paymentId
            eventHandler publishResult Effect.Result.SignUpSent(
                id = stateId,
                sendMessage = response,
                action = SmsCodeCase.SignUp(action.email, action.password, stateId, null),
            )
            eventHandler publishResult Effect.Result.Loading(isLoading = false)
        } catch (thr: Throwable) {
            // Cancellation is rethrown so the coroutine stops instead of being reported as an
            // error.
            if (thr is CancellationException) throw thr
            logger.logException(thr) { "Something went wrong" }

            val error = errorHandler.mapError(thr)
            if (error.constraintViolations.isNotEmpty()) signUpErrorsSubject.violations.emit(error.constraintViolations)
            else eventHandler publishResult Effect.Result.ShowError(error)
        }
        // Runs after both success and handled failure, clearing the loading event.
        eventHandler publishEvent Step.Event.Loading(isLoading = false)
    }
}
