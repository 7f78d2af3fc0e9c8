/*
 * Dispatches NegativeResult to the view only for a false result; true is ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ResultFailureHandler(private val target: SelectPocketBookmakerWithdrawalC2cView) : Function1<Boolean, Unit> {
    override fun invoke(data: Boolean) {
        if (!data) {
            target.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.NegativeResult)
        }
    }
}
