/*
 * Converts server-supplied CPS problem content into an error state for the withdrawal facilities
 * screen. Each text is wrapped as a plain string, and the redirect URL becomes an open-URL action.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.net.Uri
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction

internal object WithdrawalCpsProblemStateMapper : (DepositProblemStateContentInfo) -> WithdrawalFacilitiesState.Error {
    override fun invoke(cpsProblemContentInfo: DepositProblemStateContentInfo): WithdrawalFacilitiesState.Error {
        // Null title, description or button text stay null. The button is visible only when a
        // redirect URL exists. That URL is parsed with Uri.parse and becomes the button's action,
        // so a missing URL gives neither a button nor an action.
        val problemStateVO = ProblemStateVO(
            title = cpsProblemContentInfo.title?.let { IStringVO.Plain(it) },
            description = cpsProblemContentInfo.description?.let { IStringVO.Plain(it) },
            isButtonVisible = cpsProblemContentInfo.redirectUrl != null,
            buttonText = cpsProblemContentInfo.buttonText?.let { IStringVO.Plain(it) },
            action = cpsProblemContentInfo.redirectUrl
                ?.let { Uri.parse(it) }
                ?.let { PaymentsProblemStateAction.ActionOpenUrl(it) }
        )
        return WithdrawalFacilitiesState.Error(problemStateVO)
    }
}
