/*
 * Adapts the loyalty controller to the withdrawal-blocker use case. The stream narrows the
 * controller's entity lists down to withdrawal blockers. Refresh, leave and tracking calls pass
 * straight through to that same controller, and no state is kept here.
 */
package com.meldalor.loyalty.commons.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.loyalty.api.domain.data.LoyaltyActionResult
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyWithdrawalBlockersUC
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.data.LoyaltyAction
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class LoyaltyWithdrawalBlockersUC @Inject constructor(
    private val loyaltyController: ILoyaltyController
) : ILoyaltyWithdrawalBlockersUC {

    /**
     * Each emitted list is filtered by type, so an emission that holds no blockers gives an empty
     * list rather than being skipped.
     */
    override val rxWithdrawalBlockers: Observable<List<LoyaltyEntity.WithdrawalBlocker>> = loyaltyController
        .loyaltyEntitiesStream
        .map { entities -> entities.filterIsInstance<LoyaltyEntity.WithdrawalBlocker>() }

    override fun requestOnce() {
        loyaltyController.requestOnce()
    }

    override fun leavePromo(promoId: String): Single<FallibleInstance<LoyaltyActionResult>> {
        return loyaltyController.executeActionCommand(promoId, LoyaltyAction.Leave)
    }

    override fun acceptWithdrawalBlockersTrackingEnabled(isEnabled: Boolean) {
        loyaltyController.acceptTrackingEnabled(isEnabled)
    }
}
