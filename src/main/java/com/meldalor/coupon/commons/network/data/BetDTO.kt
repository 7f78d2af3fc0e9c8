package com.meldalor.coupon.commons.network.data

import java.io.Serializable

/**
 * One outcome of a bet-slip answer: the event and the factor as the line has them now.
 */
data class BetDTO(
    val event: Event,
    val factor: Factor
) : Serializable {

    /**
     * place: "live" or "line"; startTime in seconds; score as "2:1".
     */
    data class Event(
        val id: Int,
        val kind: Long? = null,
        val rootId: Int? = null,
        val name: String? = null,
        val sportId: Int? = null,
        val place: String? = null,
        val startTime: Long? = null,
        val score: String? = null,
        val isBlocked: Boolean? = null,
        val isFinished: Boolean? = null
    ) : Serializable

    /**
     * v: the quote; p: the parameter value; pt: the parameter text. A combo factor names the two
     * outcomes it is made of.
     */
    data class Factor(
        val id: Int,
        val name: String? = null,
        val v: Double? = null,
        val p: Int? = null,
        val pt: String? = null,
        val flexParam: Boolean? = null,
        val isRemoved: Boolean = false,
        val isBlocked: Boolean = false,
        val comboFactor1: ComboFactor? = null,
        val comboFactor2: ComboFactor? = null
    ) : Serializable

    data class ComboFactor(
        val event: Int,
        val factor: Int
    ) : Serializable
}
