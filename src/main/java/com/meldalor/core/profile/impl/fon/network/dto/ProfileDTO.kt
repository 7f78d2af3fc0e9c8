/*
 * Carries profile settings: advert consent per channel, a stop-all-adverts flag, operator-auth
 * consent, a preferred receipts channel, and optional nested common and system settings.
 */
package com.meldalor.core.profile.impl.fon.network.dto

data class ProfileDTO(
    val version: String,
    val stopAllAdverts: Boolean,
    val emailAdvertAccepted: Boolean,
    val smsAdvertAccepted: Boolean,
    val pushAdvertAccepted: Boolean,
    val callAdvertAccepted: Boolean,
    val inAppAdvertAccepted: Boolean,
    val authByOperatorAccepted: Boolean,
    val receiptsPreferredChannel: Int?,
    val commonSettings: CommonSettingsDTO?,
    val systemSettings: SystemSettingsDTO?
)
