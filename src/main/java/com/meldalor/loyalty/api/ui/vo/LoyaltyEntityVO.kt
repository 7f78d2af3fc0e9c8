/*
 * Defines the loyalty view objects as a sealed set of two immutable data classes, each overriding
 * the id required by both view-object interfaces.
 */
package com.meldalor.loyalty.api.ui.vo

import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

sealed class LoyaltyEntityVO : IViewObject, IViewObjectV2 {
    data class Banner(
        override val id: String,
        val index: Int,
        val promoId: String,
        val baseUrl: String,
        val url: String,
        val clickUrl: String?,
        val progressMessage: String?,
        val progressMessageParams: String?,
        val welcomeMessage: String?,
        val welcomeMessageParams: String?
    ) : LoyaltyEntityVO()

    /**
     * As a data class, its equality and copy cover all five fields, including isNew.
     */
    data class MenuItem(
        override val id: String,
        val promoId: String,
        val title: String,
        val noticeId: String?,
        val isNew: Boolean
    ) : LoyaltyEntityVO()
}
