/*
 * Builds the blocked-by-promo withdrawal state by delegating to the view model's createState,
 * passing the first blocker and the unwrapped optional inputs.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.payments.commons.ui.state.LeavingPromoStatus
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState

internal class WithdrawalBlockedByPromoMapper(
    private val viewModel: WithdrawalViewModel,
    private val withdrawalBlockers: List<LoyaltyEntity.WithdrawalBlocker>,
    private val bonusFondsInGameOpt: Optional<Double>
) : (Optional<out LeavingPromoStatus>) -> WithdrawalFacilitiesState.WithdrawalBlockedByPromo {
    override fun invoke(leavingPromoStatusOpt: Optional<out LeavingPromoStatus>): WithdrawalFacilitiesState.WithdrawalBlockedByPromo {
        // first() throws NoSuchElementException when withdrawalBlockers is empty, so callers must
        // pass a non-empty list. An empty leaving status or bonus amount reaches createState as
        // null.
        return viewModel.createState(
            blocker = withdrawalBlockers.first(),
            leavingStatus = leavingPromoStatusOpt.toNullable(),
            bonusFondsInGame = bonusFondsInGameOpt.toNullable()
        )
    }
}
