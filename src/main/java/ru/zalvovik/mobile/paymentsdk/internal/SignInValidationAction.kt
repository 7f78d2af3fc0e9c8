package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A hook of the sign-up store ([Step]); its one caller, [FeatureComponentHolder], makes it with the
 * e-mail check and the password check. No line names an intent it answers, so it answers none.
 */
internal class SignInValidationAction(
    emailValidator: EmailValidator,
    passwordValidator: PasswordValidator,
) : IntentExecutor<Effect.Action, Effect.State, Step.Event, Effect.Result> {

    override suspend fun execute(
        eventHandler: EventHandler<in Effect.Action, *, Effect.State, Step.Event, Effect.Result>,
        action: Effect.Action,
    ) = Unit
}
