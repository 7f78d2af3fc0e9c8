/*
 * A no-argument callback that dispatches CancelClick to the held withdrawal view each time it
 * runs.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class DispatchFirstActionLambda(
    private val activityRef: SelectPocketBookmakerWithdrawalC2cView,
) : () -> Unit {

    override fun invoke() = activityRef.dispatch(SelectPocketBookmakerWithdrawalC2cFeature.Event.CancelClick)

}
