/*
 * A callback that dispatches the SignIn action to the held view on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class DispatchSecondActionLambda(
    private val presenterRef: ViewBindingMviView<*, *, Effect.Action>
) : () -> Unit {

    override fun invoke() = presenterRef.dispatch(Effect.Action.SignIn)

}
