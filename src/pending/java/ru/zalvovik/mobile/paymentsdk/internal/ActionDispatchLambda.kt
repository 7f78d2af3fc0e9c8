package ru.zalvovik.mobile.paymentsdk.internal

internal class ActionDispatchLambda(private val target: ActionDispatcherView) : Function0<Unit> {
    override fun invoke() {
        // Dispatches a new Triggered action on every invocation.
        target.dispatch(ViewAction.Action.Triggered)
    }
}
