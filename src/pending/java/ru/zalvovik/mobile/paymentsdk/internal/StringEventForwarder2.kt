package ru.zalvovik.mobile.paymentsdk.internal

internal class StringEventForwarder2(
    private val adapter: SelectPocketBookmakerWithdrawalC2cView
) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Wraps each string as a Text view event for the view's event subject.
        adapter.eventSubject.onNext(SelectPocketBookmakerWithdrawalC2cContract.ViewEvent.Text(p1))
    }
}
