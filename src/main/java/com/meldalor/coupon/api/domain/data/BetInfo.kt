package com.meldalor.coupon.api.domain.data

import com.google.gson.annotations.SerializedName

/**
 * One bet of a placed coupon as the coupon history answers it (`bets` of a coupon): the event, the
 * quote taken and its result ("none" while unsettled, then "win", "lose", "cancel", "return" or
 * "sold"). Times arrive in seconds.
 */
class BetInfo(
    val eventId: Long,
    val rootEventId: Long,
    val eventName: String?,
    val name: String?,
    val paramText: String?,
    val disciplineId: Int?,
    val result: String,
    @SerializedName("factorValue") val factorValue: Double,
    val score: String?,
    val resultScore: String?,
    val dontShowScore: Boolean?,
    @SerializedName("eventStartTime") val eventStartTime: Long?,
) {
    val eventStartTimeMillis: Long?
        get() = eventStartTime?.let { it * 1000 }
}
