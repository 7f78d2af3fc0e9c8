package ru.zalvovik.mobile.paymentsdk.internal

internal class StringEventForwarder2(
    private val adapter: SelectPocketBookmakerWithdrawalC2cView
) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Wraps each string as a Text view event dispatched by the view.
        adapter.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.Text(p1))
    }
}
