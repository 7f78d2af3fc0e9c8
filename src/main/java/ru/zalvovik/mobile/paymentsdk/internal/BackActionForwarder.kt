package ru.zalvovik.mobile.paymentsdk.internal

/** The legal-info screen's back icon: sends the store's Back intent. */
internal class BackActionForwarder(
    private val view: LegalInfoViewHolder,
) : () -> Unit {

    override fun invoke() = view.dispatch(BackAction.PaymentStarted.Back)
}
