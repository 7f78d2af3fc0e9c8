package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.net.Uri
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction

/**
 * Builds the same shape as CpsProblemStateMapper, except the title is always wrapped as a plain
 * string.
 */
object RestrictionProblemStateMapper :
        (DepositProblemStateContentInfo) -> DepositFacilitiesState.Error {

    override fun invoke(
            restrictionProblemContentInfo: DepositProblemStateContentInfo
    ): DepositFacilitiesState.Error {
        val problemState = ProblemStateVO(
                title = restrictionProblemContentInfo.title?.let { IStringVO.Plain(it) },
                description = restrictionProblemContentInfo.description?.let { IStringVO.Plain(it) },
                isButtonVisible = restrictionProblemContentInfo.redirectUrl != null,
                buttonText = restrictionProblemContentInfo.buttonText?.let { IStringVO.Plain(it) },
                action = restrictionProblemContentInfo.redirectUrl?.let {
                    // Uri.parse does not validate, so a malformed string still yields a Uri.
                    PaymentsProblemStateAction.ActionOpenUrl(Uri.parse(it))
                }
        )
        return DepositFacilitiesState.Error(problemState)
    }
}
