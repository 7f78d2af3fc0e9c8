/*
 * Invoking it dispatches Effect.Action.Triggered to the wrapped view.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ActionDispatchLambda(private val target: ViewBindingMviView<*, *, Effect.Action>) : Function0<Unit> {
    override fun invoke() {
        target.dispatch(Effect.Action.Triggered)
    }
}
