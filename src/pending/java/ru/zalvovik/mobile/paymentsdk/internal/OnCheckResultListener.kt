package ru.zalvovik.mobile.paymentsdk.internal

internal class OnCheckResultListener(
    val listener: PaymentFormScreen
) : (Boolean) -> Unit {

    /**
     * Only a failed check (false) produces an action. A true result is ignored.
     */
    override fun invoke(arg: Boolean) {
        if(!arg)
            listener.handleAction(PaymentFormAction.Check.Failed)
    }
}
