package ru.zalvovik.mobile.paymentsdk.internal

class BooleanFalseHandler(private val handler: ActionDispatcher2) : (Boolean) -> Unit {
    override fun invoke(isEnrolled: Boolean) {
        // Only false dispatches Failed; true does nothing.
        if (!isEnrolled) {
            handler.dispatch(ViewAction.Action2.Failed)
        }
    }
}
