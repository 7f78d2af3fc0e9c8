package ru.zalvovik.mobile.paymentsdk.internal

internal class TextEventForwarder(
    private val adapter: SelectPocketBookmakerWithdrawalC2cView
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Wraps each string as a Text view event dispatched by the view.
        adapter.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.Text(text))
    }
}
