package com.meldalor.loyalty.api.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.loyalty.api.domain.data.LoyaltyActionResult
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import io.reactivex.Observable
import io.reactivex.Single

/** The loyalty promos that block a withdrawal, and leaving one of them. */
interface ILoyaltyWithdrawalBlockersUC {
    val rxWithdrawalBlockers: Observable<List<LoyaltyEntity.WithdrawalBlocker>>
    fun requestOnce()
    fun leavePromo(promoId: String): Single<FallibleInstance<LoyaltyActionResult>>
    fun acceptWithdrawalBlockersTrackingEnabled(isEnabled: Boolean)
}
