/*
 * A plain value holder for an action, in which params, type name and deposit bonus info may be
 * null.
 */
package com.meldalor.loyalty.commons.domain.data

data class LoyaltyActionInfo(
    val actionId: String,
    val promoId: String,
    val url: String,
    val params: String?,
    val actionTypeName: String?,
    val depositBonusInfo: ActionDepositBonusInfo?
)
