/*
 * Models the outcome of selling a bet as a sealed set of states, each with a marker string and a
 * currency-formatted amount. fromDto turns an optional BetSellStatus into one of these states,
 * formatting prices with the supplied ICurrencyFormatter. Both Failure and Error statuses become
 * Failure, and Denied shows the caller's last sell amount instead of a price from the status.
 * fromDto never builds Loading or Confirm.
 */
package com.meldalor.betting.api.domain.data

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.coupon.api.domain.data.CouponKind

/**
 * Every subclass overrides marker and formattedAmount, so callers can read both without checking
 * the concrete state.
 */
sealed class BetSellState(
        open val marker: String,
        open val formattedAmount: String
) {

    data class Loading(
            override val marker: String,
            override val formattedAmount: String
    ) : BetSellState(marker, formattedAmount)

    data class Failure(
            override val marker: String,
            override val formattedAmount: String,
            val errorData: IErrorData
    ) : BetSellState(marker, formattedAmount)

    data class Success(
            override val marker: String,
            override val formattedAmount: String
    ) : BetSellState(marker, formattedAmount)

    data class Confirm(
            override val marker: String,
            override val formattedAmount: String,
            val amount: Double,
            val couponKind: CouponKind
    ) : BetSellState(marker, formattedAmount)

    /**
     * amount is the caller-supplied last sell amount. newAmount and formattedNewAmount hold the
     * sum from the denial response and default to null when not supplied.
     */
    data class Denied(
            override val marker: String,
            override val formattedAmount: String,
            val amount: Double,
            val newAmount: Double? = null,
            val formattedNewAmount: String? = null,
            val denialReason: Int,
            val denialReasonText: String?,
            val couponKind: CouponKind
    ) : BetSellState(marker, formattedAmount)

    data class ResultUnknown(
            override val marker: String,
            override val formattedAmount: String
    ) : BetSellState(marker, formattedAmount)

    companion object {
        /**
         * Returns an empty Optional when the status is absent or of a kind not matched below.
         * couponKind is only carried into Denied.
         */
        fun fromDto(
                optSellStatus: Optional<out BetSellStatus>,
                currencyFormatter: ICurrencyFormatter,
                lastCouponSellAmount: Double,
                couponKind: CouponKind
        ) : Optional<BetSellState> {
            // Unwrapping to nullable lets an empty input fall through to else, which yields an
            // empty Optional.
            val sellStatus = optSellStatus.toNullable()
            // The marker is converted with toString, and every branch except Denied formats the
            // price carried by the status.
            return when (sellStatus) {
                is BetSellStatus.Success -> BetSellState.Success(
                        marker = sellStatus.marker.toString(),
                        formattedAmount = currencyFormatter.format(sellStatus.price)
                )
                is BetSellStatus.ResultUnknown -> BetSellState.ResultUnknown(
                        marker = sellStatus.marker.toString(),
                        formattedAmount = currencyFormatter.format(sellStatus.price)
                )
                is BetSellStatus.Failure -> BetSellState.Failure(
                        marker = sellStatus.marker.toString(),
                        formattedAmount = currencyFormatter.format(sellStatus.price),
                        errorData = sellStatus.errorData
                )
                is BetSellStatus.Error -> BetSellState.Failure(
                        marker = sellStatus.marker.toString(),
                        formattedAmount = currencyFormatter.format(sellStatus.price),
                        errorData = sellStatus.errorData
                )
                is BetSellStatus.Denied -> BetSellState.Denied(
                        marker = sellStatus.marker.toString(),
                        formattedAmount = currencyFormatter.format(lastCouponSellAmount),
                        amount = lastCouponSellAmount,
                        newAmount = sellStatus.response.sum,
                        formattedNewAmount = currencyFormatter.format(sellStatus.response.sum),
                        denialReason = sellStatus.response.denialReason,
                        denialReasonText = sellStatus.response.denialReasonText,
                        couponKind = couponKind
                )
                else -> null
            }.toOptional()
        }
    }
}
