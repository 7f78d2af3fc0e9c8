/*
 * Three sale states, each exposing isColored: Empty (never colored), a from-to price Change, or
 * SellableCouponExist with one price.
 */
package com.meldalor.event.impl.ui.model

sealed class EventSaleChangeState(open val isColored: Boolean) {
    object Empty : EventSaleChangeState(isColored = false)
    data class Change(
        override val isColored: Boolean = true,
        val fromPrice: String,
        val toPrice: String
    ) : EventSaleChangeState(isColored = true)
    data class SellableCouponExist(override val isColored: Boolean, val price: String) : EventSaleChangeState(isColored = isColored)
}
