/*
 * Callback that dispatches Failed to the view only when given false; true does nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class BooleanFalseHandler(private val handler: ViewBindingMviView<*, *, Effect.Action>) : (Boolean) -> Unit {
    override fun invoke(isEnrolled: Boolean) {
        if (!isEnrolled) {
            handler.dispatch(Effect.Action.Failed)
        }
    }
}
