package com.meldalor.core.profile.impl.fon.network.dto

/**
 * The profile's system settings: favourite discipline ids, closed banner ids and the coupon
 * switches of the bet settings. Gson leaves a missing list null.
 */
data class SystemSettingsDTO(
    val favoriteDisciplines: List<String>?,
    val hiddenBanners: List<String>?,
    val clearCouponAfterBet: Boolean?,
    val useLastStakeAsDefault: Boolean?
)
