package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.impl.fon.R
import com.meldalor.restrictions.commons.ui.widget.AlertWithTimerVO

/**
 * Shows the timer alert while the timer is running and the redirect URL has not been opened yet,
 * hides it otherwise. The state is posted only when it changes.
 * */
internal class FacilitiesTimerAlertRefresher(val viewModel: DepositViewModel)
    : (DepositProblemStateContentInfo) -> Unit {

    override fun invoke(cpsProblemStateContentInfo: DepositProblemStateContentInfo) {
        // The alert needs all three: a positive timer, a redirect URL, and a URL not yet opened.
        val rwgVO = if (cpsProblemStateContentInfo.timer > 0
            && cpsProblemStateContentInfo.redirectUrl != null
            && !viewModel.redirectUrlWasOpened) {
            // The second property read is not smart-cast, so the null check from the condition is
            // restated here.
            AlertWithTimerVO.Shown(IStringVO.Resource(R.string.payments_alert_description_blocked_verification),
                cpsProblemStateContentInfo.timer,
                checkNotNull(cpsProblemStateContentInfo.redirectUrl))
        } else {
            AlertWithTimerVO.Hidden
        }
        // Equal states are not reposted. A pending postValue is not yet visible in value, so
        // duplicates are still possible.
        if (rwgVO != viewModel.restrictionWithTimerState.value) {
            viewModel.restrictionWithTimerState.postValue(rwgVO)
        }
    }
}
