/*
 * Builds the error state for a failed video identification. The title, description and button text
 * come from fixed string resources, and the useBettingTermsV2 flag picks the title variant. Only
 * the button action depends on the input.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.net.Uri
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction

internal class WithdrawalVideoIdentProblemMapper(
    private val viewModel: WithdrawalViewModel
) : (DepositProblemStateContentInfo) -> WithdrawalFacilitiesState.Error {
    override fun invoke(videoIdentProblemInfo: DepositProblemStateContentInfo): WithdrawalFacilitiesState.Error {
        val title = if (viewModel.appFeatures.useBettingTermsV2) {
            IStringVO.Resource(R.string.payments_withdrawal_empty_title_videoident_failed_2)
        } else {
            IStringVO.Resource(R.string.payments_withdrawal_empty_title_videoident_failed)
        }
        val description = IStringVO.Resource(R.string.payments_empty_description_videoident_failed)
        val actionText = IStringVO.Resource(R.string.payments_empty_action_make_request)
        // Only redirectUrl is read from the input. A null URL gives a null action; otherwise the
        // string is parsed with Uri.parse and wrapped in an open-URL action.
        val actionUrl = videoIdentProblemInfo.redirectUrl
            ?.let { Uri.parse(it) }
            ?.let { PaymentsProblemStateAction.ActionOpenUrl(it) }
        val problemStateVO = ProblemStateVO(
            title = title,
            description = description,
            isButtonVisible = true,
            buttonText = actionText,
            action = actionUrl
        )
        return WithdrawalFacilitiesState.Error(problemStateVO)
    }
}
