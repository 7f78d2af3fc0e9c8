package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The status screen's toolbar back icon: it sends the screen's Back intent, as the system back does.
 */
internal class ConfirmActionForwarder(
    private val view: PaymentInfoViewHolder,
) : () -> Unit {

    override fun invoke() {
        view.dispatch(PaymentSdkStore.Intent.Back)
    }
}
