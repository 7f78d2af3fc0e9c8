/*
 * Retry callback for a problem state, bound to one deposit fragment.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.core.api.ui.vo.ProblemStateVO

/**
 * Requests the deposit facilities again.
 */
internal class FacilitiesRetryHandler(private val fragment: DepositFragment) : (ProblemStateVO?) -> Unit {
    /**
     * The problem state argument is ignored, so every call, even with null, runs requestFacilities
     * on the fragment's view model.
     */
    override fun invoke(problemState: ProblemStateVO?) = fragment.viewModel.requestFacilities()
}
