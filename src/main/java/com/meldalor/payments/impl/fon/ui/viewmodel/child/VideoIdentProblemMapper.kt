/*
 * Builds the error state shown when video identification blocks deposits, using fixed string
 * resources and taking only the redirect URL from the supplied content.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.net.Uri
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction

internal class VideoIdentProblemMapper(
    private val viewModel: DepositViewModel,
) : Function1<DepositProblemStateContentInfo, DepositFacilitiesState.Error> {
    override fun invoke(videoIdentProblemInfo: DepositProblemStateContentInfo) = DepositFacilitiesState.Error(
        ProblemStateVO(
            title = when {
                // The flag is read from the view model on every call, so the same mapper instance
                // can return different titles if the feature value changes.
                viewModel.appFeatures.useBettingTermsV2 -> IStringVO.Resource(R.string.payments_deposit_empty_title_videoident_failed_2)
                else -> IStringVO.Resource(R.string.payments_deposit_empty_title_videoident_failed)
            },
            description = IStringVO.Resource(R.string.payments_empty_description_videoident_failed),
            isButtonVisible = true,
            buttonText = IStringVO.Resource(R.string.payments_empty_action_make_request),
            action = videoIdentProblemInfo.redirectUrl?.let {
                PaymentsProblemStateAction.ActionOpenUrl(Uri.parse(it))
            },
        )
    )
}
