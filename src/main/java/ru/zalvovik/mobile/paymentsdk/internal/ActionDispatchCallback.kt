/*
 * Invoking it dispatches Effect.Action.Cancel to the held view.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ActionDispatchCallback(
    private val holder: ViewBindingMviView<*, *, Effect.Action>
) : () -> Unit {
    override fun invoke() {
        holder.dispatch(Effect.Action.Cancel)
    }
}
