package com.meldalor.coupon.commons.network.data

import java.io.Serializable

/**
 * One outcome of a bet-slip answer: the event and the factor as the line has them now.
 */
data class BetDTO(
    val event: Event,
    val factor: Factor
) : Serializable {

    data class Event(
        val id: Int,
        val kind: Long? = null,
        val rootId: Int? = null
    ) : Serializable

    /**
     * v: the quote; p: the parameter value; pt: the parameter text. A combo factor names the two
     * outcomes it is made of.
     */
    data class Factor(
        val id: Int,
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
