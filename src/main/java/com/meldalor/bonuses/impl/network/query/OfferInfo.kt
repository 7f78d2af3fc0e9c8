/*
 * Holds one offer as a value with read-only properties: three required string fields, plus
 * optional bonus, deposit, action and display fields that may each be null.
 */
package com.meldalor.bonuses.impl.network.query

/**
 * As a data class, it gets equals, hashCode, toString and copy generated over all twenty
 * constructor properties.
 */
data class OfferInfo(
    val offerId: String,
    val offerVersion: String,
    val offerType: String,
    val bonusId: String?,
    val bonusSum: Long?,
    val expireTime: Long?,
    val bonusShortDescription: String?,
    val bonusFullDescription: String?,
    val bonusRulesUrl: String?,
    val offerText: String?,
    val offerSubTitle: String?,
    val bonusDepositCurrencyId: String?,
    val minDepositSum: Long?,
    val bonusFromDepositOrdinalNumber: Long?,
    val bonusToDepositOrdinalNumber: Long?,
    val actionId: String?,
    val actionPromoId: String?,
    val offerIconUrl: String?,
    val depositPaySystemsEnabled: Boolean?,
    val depositPaySystems: List<DepositPaySystem>?,
)
