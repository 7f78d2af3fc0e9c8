package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A hook of the sign-up store ([Step]); its one caller, [FeatureComponentHolder], makes it with the
 * e-mail check. No line names an intent it answers, so it answers none.
 */
internal class EmailValidationAction(
    emailValidator: EmailValidator,
) : IntentExecutor<Effect.Action, Effect.State, Step.Event, Effect.Result> {

    override suspend fun execute(
        eventHandler: EventHandler<in Effect.Action, *, Effect.State, Step.Event, Effect.Result>,
        action: Effect.Action,
    ) = Unit
}
