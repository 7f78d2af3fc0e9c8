/*
 * Wraps a selected list item in an ItemSelected action and dispatches it to the given
 * PaymentFormScreen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class EventForwardLambda(
    private val eventSink: PaymentFormScreen
) : (SelectableListItem) -> Unit {

    override fun invoke(
        item: SelectableListItem
    ) {
        val event = BankAccountState.BankAccountAction.ItemSelected(item)
        eventSink.dispatch(event)
    }
}
