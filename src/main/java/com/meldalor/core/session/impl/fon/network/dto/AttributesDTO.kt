package com.meldalor.core.session.impl.fon.network.dto

import com.google.gson.annotations.SerializedName

/** Account flags of the session info; the two optional ones have defaults set by the mapper. */
internal data class AttributesDTO(
    val blocked: Boolean,
    val liveBlocked: Boolean,
    val betBlocked: Boolean,
    val payBlocked: Boolean,
    val sellBlocked: Boolean,
    val mobileBlocked: Boolean,
    val phoneBlocked: Boolean,
    val testClient: Boolean,
    val allowCopyCoupon: Boolean,
    val allowOneClickBet: Boolean,
    val allowGoldenBet: Boolean?,
    @SerializedName("betToBetDelay") val betToBetDelaySeconds: Long?,
    val allowTranslation: Boolean?,
    val createTicketBlocked: Boolean,
    val remoteIdentEnabled: Boolean?
)
