/*
 * Extra coupon fields the adapter decodes when the bet type is QUICK_GAME.
 */
package com.solrerix.bets.impl.network.dto

internal data class CouponQuickGameDTO(
    val betMode: String,
    val productId: String,
    val productCaption: String,
    val couponK: Double,
    val couponOriginalK: Double,
) : CouponExtraFieldDTO
