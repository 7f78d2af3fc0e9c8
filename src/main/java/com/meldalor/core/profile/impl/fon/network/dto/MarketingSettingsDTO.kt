/*
 * Holds the user's marketing consent flags per channel, parsed by Gson; SerializedName binds each
 * is-prefixed Kotlin property to its JSON key.
 */
package com.meldalor.core.profile.impl.fon.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The last two values are nullable, so they can be null when the data omits them, and they are
 * private, so code outside this class cannot read them.
 */
data class MarketingSettingsDTO(

    @SerializedName("emailAdvertAccepted")
    val isEmailAdvertAccepted: Boolean,

    @SerializedName("smsAdvertAccepted")
    val isSmsAdvertAccepted: Boolean,

    @SerializedName("pushAdvertAccepted")
    val isPushAdvertAccepted: Boolean,

    @SerializedName("advertCallsProhibited")
    val isAdvertCallsProhibited: Boolean,

    @SerializedName("receiptsPreferredChannel")
    private val _receiptsPreferredChannel: Int?,

    @SerializedName("inAppAdvertAccepted")
    private val inAppAdvertAccepted: Boolean?
)
