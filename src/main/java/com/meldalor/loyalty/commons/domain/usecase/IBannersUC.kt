package com.meldalor.loyalty.commons.domain.usecase

import com.meldalor.loyalty.api.domain.data.InfoEntity
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The banners of the top screen: the loyalty and info banners fit to show (the latest lists), the
 * streams that keep them fed, and the loyalty banners' tracking switch.
 */
interface IBannersUC {
    val rxInfoEntities: Observable<List<InfoEntity>>

    val rxLoyaltyEntities: Observable<List<LoyaltyEntity.Banner>>

    fun getLoyaltyEntitiesStream(): Completable

    fun getInfoEntitiesStream(): Completable

    fun acceptLoyaltyBannersTrackingEnabled(isEnabled: Boolean)
}
