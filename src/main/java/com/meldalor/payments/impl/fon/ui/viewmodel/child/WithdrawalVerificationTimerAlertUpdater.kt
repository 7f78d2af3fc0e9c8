/*
 * Decides whether the timed verification alert is shown or hidden and writes the result to the
 * view model's restrictionWithTimerState.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.impl.fon.R
import com.meldalor.restrictions.commons.ui.widget.AlertWithTimerVO

internal class WithdrawalVerificationTimerAlertUpdater(
    private val viewModel: WithdrawalViewModel
) : (DepositProblemStateContentInfo) -> Unit {
    override fun invoke(cpsProblemContentInfo: DepositProblemStateContentInfo) {
        // Shown requires a positive timer, a redirect URL and a URL not yet opened. For example,
        // timer 60 with a URL not yet opened shows a 60-second alert, while a negative timer gives
        // Hidden.
        val alertState = if (cpsProblemContentInfo.timer > 0 &&
            cpsProblemContentInfo.redirectUrl != null &&
            viewModel.redirectUrlWasOpened.not()
        ) {
            AlertWithTimerVO.Shown(
                message = IStringVO.Resource(R.string.payments_alert_description_blocked_verification),
                secondsTimer = cpsProblemContentInfo.timer,
                redirectUrl = cpsProblemContentInfo.redirectUrl!!
            )
        } else {
            AlertWithTimerVO.Hidden
        }
        // Posting is skipped when the computed state equals the current value, so an unchanged
        // alert is not re-emitted.
        if (alertState != viewModel.restrictionWithTimerState.value) {
            viewModel.restrictionWithTimerState.postValue(alertState)
        }
    }
}
