package com.meldalor.loyalty.api.domain.usecase

import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * markAsRead passes the item's noticeId (null when it has none) on to the loyalty controller.
 */
interface ILoyaltyMenuItemsUC {
    val loyaltyEntitiesStream: Observable<List<LoyaltyEntity.MenuItem>>
    fun getLoyaltyMenuItemVO(loyaltyEntity: LoyaltyEntity.MenuItem): LoyaltyEntityVO.MenuItem
    fun markAsRead(noticeId: String?): Completable
    fun requestOnce()
}
