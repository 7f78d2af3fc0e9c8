package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/**
 * Answer of client/getBonuses: the client's bonuses and, apart, the rules, activation rules and
 * show settings they point at by id.
 */
class GetBonusesResponse(
    val bonuses: List<BonusInfoDTO>,
    val rules: List<WinbackRulesInfo>,
    val activationRules: List<ActivationRulesInfo>,
    val showSettings: List<ShowSettingsInfo>,
) : BaseResponse()

/** A bonus: its sum, status, expiry and the ids of its rules, activation rules and show settings. */
data class BonusInfoDTO(
    val objectId: String,
    val status: String?,
    val sum: Long,
    val expireTime: Long,
    val statusTime: Long?,
    val rulesId: String?,
    val activationRulesId: String?,
    val showSettingsId: String?,
)

/** The wagering (winback) rules of a bonus. */
data class WinbackRulesInfo(
    val objectId: String,
    val sportCouponFilterEnabled: Boolean?,
    val casinoRoundFilterEnabled: Boolean?,
    val fullDescription: String?,
    val rulesUrl: String?,
)

/** How a bonus is activated. */
data class ActivationRulesInfo(
    val objectId: String,
    val byDepositEnabled: Boolean?,
)

/** How a bonus is shown: big and small banner texts and icons, background colour. */
data class ShowSettingsInfo(
    val objectId: String,
    val textBigIcon: String?,
    val urlBigIcon: String?,
    val textSmallIcon: String?,
    val urlSmallIcon: String?,
    val bgColor: String?,
)
