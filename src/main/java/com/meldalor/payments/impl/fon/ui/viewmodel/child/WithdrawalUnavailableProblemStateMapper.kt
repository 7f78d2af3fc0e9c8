/*
 * Produces the error state for an unavailable withdrawal. A supplied problem state keeps its
 * content but receives a withdrawal-unavailable title. An empty Optional yields a default problem
 * state whose button opens support.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction

internal class WithdrawalUnavailableProblemStateMapper(
    private val viewModel: WithdrawalViewModel
) : (Optional<ProblemStateVO>) -> WithdrawalFacilitiesState.Error {
    override fun invoke(optProblemStateVO: Optional<ProblemStateVO>): WithdrawalFacilitiesState.Error {
        val problemStateVO = if (optProblemStateVO.toNullable() != null) {
            // In both branches, the view model's useBettingTermsV2 flag selects between the two
            // variants of the title resource.
            val title = if (viewModel.appFeatures.useBettingTermsV2) {
                IStringVO.Resource(R.string.rd_withdraw_in_unavailable_2)
            } else {
                IStringVO.Resource(R.string.rd_withdraw_in_unavailable)
            }
            // copy replaces only the title and keeps the description, button and action of the
            // supplied state.
            optProblemStateVO.toNullable()!!.copy(title = title)
        } else {
            // The fallback sets no description and always shows a support button labelled with the
            // support action text.
            ProblemStateVO(
                title = if (viewModel.appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.payment_deposit_unavailable_title_2)
                } else {
                    IStringVO.Resource(R.string.payment_deposit_unavailable_title)
                },
                isButtonVisible = true,
                buttonText = IStringVO.Resource(R.string.action_support),
                action = PaymentsProblemStateAction.ActionOpenSupport
            )
        }
        return WithdrawalFacilitiesState.Error(problemStateVO)
    }
}
