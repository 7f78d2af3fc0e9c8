/*
 * Converts server-supplied verification restriction content into an error state for the withdrawal
 * facilities screen. Texts are wrapped as plain strings, and the redirect URL becomes the button's
 * open-URL action.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.net.Uri
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction

internal object WithdrawalVerificationProblemStateMapper : (DepositProblemStateContentInfo) -> WithdrawalFacilitiesState.Error {
    override fun invoke(restrictionProblemContentInfo: DepositProblemStateContentInfo): WithdrawalFacilitiesState.Error {
        // Null texts stay null. The button is visible only when a redirect URL exists, and the URL
        // is parsed with Uri.parse for the action, so a missing URL gives neither a button nor an
        // action.
        val problemStateVO = ProblemStateVO(
            title = restrictionProblemContentInfo.title?.let { IStringVO.Plain(it) },
            description = restrictionProblemContentInfo.description?.let { IStringVO.Plain(it) },
            isButtonVisible = restrictionProblemContentInfo.redirectUrl != null,
            buttonText = restrictionProblemContentInfo.buttonText?.let { IStringVO.Plain(it) },
            action = restrictionProblemContentInfo.redirectUrl
                ?.let { Uri.parse(it) }
                ?.let { PaymentsProblemStateAction.ActionOpenUrl(it) }
        )
        return WithdrawalFacilitiesState.Error(problemStateVO)
    }
}
