/*
 * Exposes only the menu-item entities from the loyalty controller's stream and passes requests and
 * read-marking straight to the controller. Turning an entity into a view object is left to
 * LoyaltyProgressesUcUtil.
 */
package com.meldalor.loyalty.commons.domain.usecase

import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyMenuItemsUC
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.usecase.util.LoyaltyProgressesUcUtil
import io.reactivex.Completable
import io.reactivex.Observable

class LoyaltyMenuItemsUC(
    private val loyaltyController: ILoyaltyController
) : ILoyaltyMenuItemsUC {

    /**
     * The filtering chain is built once here, and every subscriber to loyaltyEntitiesStream shares
     * this same chain. An emitted list with no MenuItem entries comes through as an empty list
     * rather than being skipped.
     */
    private val rxLoyaltyMenuItems: Observable<List<LoyaltyEntity.MenuItem>> = loyaltyController.loyaltyEntitiesStream
        .map { list -> list.filterIsInstance<LoyaltyEntity.MenuItem>() }

    override val loyaltyEntitiesStream: Observable<List<LoyaltyEntity.MenuItem>>
        get() = rxLoyaltyMenuItems

    override fun requestOnce() {
        loyaltyController.requestOnce()
    }

    /**
     * A null noticeId is forwarded unchanged, and the controller decides what it means.
     */
    override fun markAsRead(noticeId: String?): Completable = loyaltyController.markAsRead(noticeId)

    override fun getLoyaltyMenuItemVO(loyaltyEntity: LoyaltyEntity.MenuItem): LoyaltyEntityVO.MenuItem {
        return LoyaltyProgressesUcUtil.createLoyaltyMenuItemVO(loyaltyEntity)
    }

}
