/*
 * Converts an optional problem state into a DepositFacilitiesState.Error. A present value is
 * passed through unchanged; otherwise a default unavailable-deposit state is built.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction

internal class UnavailableProblemStateMapper(private val viewModel: DepositViewModel)
    : (Optional<ProblemStateVO>) -> DepositFacilitiesState.Error {

    override fun invoke(problemStateVO: Optional<ProblemStateVO>): DepositFacilitiesState.Error {
        // The default title depends on the useBettingTermsV2 flag, which is read on each call. The
        // default button is always visible and opens support.
        return DepositFacilitiesState.Error(
                problemStateVO.toNullable()
                    ?: ProblemStateVO(
                        title = if (viewModel.appFeatures.useBettingTermsV2)
                            IStringVO.Resource(R.string.payment_deposit_unavailable_title_2)
                        else IStringVO.Resource(R.string.payment_deposit_unavailable_title),
                        isButtonVisible = true,
                        buttonText = IStringVO.Resource(R.string.action_support),
                        action = PaymentsProblemStateAction.ActionOpenSupport
                    ))
    }
}
