/*
 * Parameterless callback that sends the Open event to the given withdrawal view.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class OpenScreenAction(private val target: SelectPocketBookmakerWithdrawalC2cView) : () -> Unit {
    override fun invoke() {
        target.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.Open)
    }
}
