/*
 * Models the states of a bet sale as a sealed, serializable hierarchy, so an exhaustive `when` can
 * match every case. Every state repeats the sale's marker, price and change option. Each subclass
 * fixes isTerminal in its call to the base constructor. Begin, the three delay states and
 * RegIdReceived pass false, while Error, Denied, Success, Failure and ResultUnknown pass true, so
 * code can test isTerminal instead of matching subclasses.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.coupon.commons.network.query.CouponSellResponse
import java.io.Serializable

/**
 * The three open values are overridden as data class properties, so each subclass's equals,
 * hashCode and copy include them. isTerminal is not a data class property and is left out of
 * equality.
 */
sealed class BetSellStatus(
    open val marker: Long,
    open val price: Double,
    open val change: BetSellChangeOption,
    val isTerminal: Boolean
) : Serializable {
    data class Begin(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption
    ) : BetSellStatus(marker, price, change, false)

    /**
     * The three delay states each carry an attempt count. DelayBegin holds the full delay and
     * DelayInProgress holds the part still remaining.
     */
    data class DelayBegin(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption,
        val attempt: Int,
        val delay: Long
    ) : BetSellStatus(marker, price, change, false)

    data class DelayInProgress(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption,
        val attempt: Int,
        val delayRemaining: Long
    ) : BetSellStatus(marker, price, change, false)

    data class DelayEnd(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption,
        val attempt: Int
    ) : BetSellStatus(marker, price, change, false)

    data class RegIdReceived(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption,
        val regId: Long
    ) : BetSellStatus(marker, price, change, false)

    data class Error(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption,
        val errorData: IErrorData
    ) : BetSellStatus(marker, price, change, true)

    /**
     * Keeps both a numeric denial reason and the whole sell response.
     */
    data class Denied(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption,
        val denialReason: Int,
        val response: CouponSellResponse
    ) : BetSellStatus(marker, price, change, true)

    data class Success(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption
    ) : BetSellStatus(marker, price, change, true)

    data class Failure(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption,
        val errorData: IErrorData
    ) : BetSellStatus(marker, price, change, true)

    data class ResultUnknown(
        override val marker: Long,
        override val price: Double,
        override val change: BetSellChangeOption
    ) : BetSellStatus(marker, price, change, true)
}
