/*
 * Holds the deposit facilities screen in exactly one of five states, with each problem state
 * carrying its own ProblemStateVO.
 */
package com.meldalor.payments.commons.ui.state

import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO

sealed class DepositFacilitiesState {
    object Hidden : DepositFacilitiesState()
    object Loading : DepositFacilitiesState()
    /**
     * firstFacilityId may be null whether or not facilities is empty.
     */
    data class Data(val firstFacilityId: String?, val facilities: List<PaymentFacilityVO>) : DepositFacilitiesState()
    data class Error(val state: ProblemStateVO) : DepositFacilitiesState()
    data class ServerError(val state: ProblemStateVO) : DepositFacilitiesState()
}
