/*
 * Converts deposit problem content from the domain model into a DepositFacilitiesState.Error that
 * carries a ProblemStateVO. Each optional text field is wrapped only when it is present. The
 * redirect URL controls both whether the button is visible and the open-URL action.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.net.Uri
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction

object CpsProblemStateMapper :
        (DepositProblemStateContentInfo) -> DepositFacilitiesState.Error {

    override fun invoke(
            cpsProblemContentInfo: DepositProblemStateContentInfo
    ): DepositFacilitiesState.Error {
        // The button is visible exactly when redirectUrl is non-null, so a visible button always
        // has an action. A null URL leaves the action null and the button hidden.
        val problemState = ProblemStateVO(
                title = cpsProblemContentInfo.title?.asVO(),
                description = cpsProblemContentInfo.description?.let { IStringVO.Plain(it) },
                isButtonVisible = cpsProblemContentInfo.redirectUrl != null,
                buttonText = cpsProblemContentInfo.buttonText?.let { IStringVO.Plain(it) },
                action = cpsProblemContentInfo.redirectUrl?.let {
                    PaymentsProblemStateAction.ActionOpenUrl(Uri.parse(it))
                }
        )
        return DepositFacilitiesState.Error(problemState)
    }
}
