/*
 * Handles password changes. It checks the new password against five separate rules so each can be
 * shown on its own, asks the injected validators whether the stored email and the password
 * together make the form valid, and dispatches one PasswordChanged event with all the results.
 * Other actions are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PasswordValidationAction(
    private val emailValidator: EmailValidator,
    private val passwordValidator: PasswordValidator,
) : IntentExecutor<Effect.Action, Effect.State, Step.Event, Effect.Result> {

    override suspend fun execute(
        eventHandler: EventHandler<in Effect.Action, *, Effect.State, Step.Event, Effect.Result>,
        action: Effect.Action,
    ) {
        when (action) {
            is Effect.Action.ChangePassword -> {
                // Nine characters or more: an 8-character password gives false and a 9-character
                // one gives true.
                val isLengthValid = action.password.length >= 9
                val hasUpper = "[A-Z]".toRegex().containsMatchIn(action.password)
                val hasLower = "[a-z]".toRegex().containsMatchIn(action.password)
                val hasDigit = "[0-9]".toRegex().containsMatchIn(action.password)
                // Only ASCII letters count for the upper and lower checks, and only the ten listed
                // symbols count as special. The dollar sign is escaped so Kotlin does not read it
                // as a string template.
                val hasSpecial = "[!@#\$%^&*()]".toRegex().containsMatchIn(action.password)
                // The form flag comes from the validators, not from the five flags above, and the
                // email is read from the current handler state.
                val isAllValid = emailValidator.isValidEmail(eventHandler.state.email) &&
                    passwordValidator.isPasswordValid(action.password)

                eventHandler.dispatch(
                    Step.Event.PasswordChanged(
                        action.password,
                        isLengthValid,
                        hasUpper,
                        hasLower,
                        hasDigit,
                        hasSpecial,
                        isFormValid = isAllValid,
                    ),
                )
            }
            else -> Unit
        }
    }
}
