/*
 * Holds one loyalty banner entity together with the id required by IViewObjectV2, as a single
 * immutable value.
 */
package com.solrerix.ui.bonuses.widget.main.actions

import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO

data class ActionBannerVO(
    override val id: String,
    val loyaltyBannerVO: LoyaltyEntityVO.Banner
) : IViewObjectV2 {
}
