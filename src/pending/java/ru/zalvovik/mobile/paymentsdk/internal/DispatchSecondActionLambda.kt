package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Each invocation dispatches SignIn through the held dispatcher, once per call.
 */
class DispatchSecondActionLambda(
    private val presenterRef: ActionDispatcher2
) : () -> Unit {

    override fun invoke() = presenterRef.dispatch(ViewAction.Action2.SignIn)

}
