package com.meldalor.loyalty.api.domain.usecase

import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * markAsRead takes a noticeId, so only items with a non-null noticeId can be marked.
 */
interface ILoyaltyMenuItemsUC {
    val loyaltyEntitiesStream: Observable<List<LoyaltyEntity.MenuItem>>
    fun getLoyaltyMenuItemVO(loyaltyEntity: LoyaltyEntity.MenuItem): LoyaltyEntityVO.MenuItem
    fun markAsRead(noticeId: String): Completable
    fun requestOnce()
}
