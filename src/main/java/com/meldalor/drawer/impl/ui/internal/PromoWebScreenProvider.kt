/*
 * Builds a promos web payload for one loyalty menu item, passing only that item's promo id, which
 * is fixed at construction.
 */
package com.meldalor.drawer.impl.ui.internal

import com.meldalor.loyalty.api.ui.data.PromosWebPayload
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal class PromoWebScreenProvider(
    private val loyaltyMenuItem: LoyaltyEntityVO.MenuItem
) : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload = PromosWebPayload(loyaltyMenuItem.promoId)
}
