/*
 * Gives each state of the withdrawal facility list: loading, hidden, a loaded list, an error with
 * its problem view, or a promotion block carrying its screen content.
 */
package com.meldalor.payments.commons.ui.state

import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO

sealed class WithdrawalFacilitiesState {
    object Loading : WithdrawalFacilitiesState()
    object Hidden : WithdrawalFacilitiesState()

    /**
     * firstFacilityId is nullable, so a loaded list may come without one.
     */
    data class Data(
        val firstFacilityId: String?,
        val facilities: List<PaymentFacilityVO>
    ) : WithdrawalFacilitiesState()

    data class Error(val state: ProblemStateVO) : WithdrawalFacilitiesState()

    data class WithdrawalBlockedByPromo(val content: WithdrawalBlockedContent) : com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState()
}
