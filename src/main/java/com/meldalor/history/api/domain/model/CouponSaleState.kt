/*
 * Describes whether a coupon can be sold back and, when it can, carries both the formatted and the
 * raw price. The companion maps calculated sell conditions and user flags to one of these states.
 */
package com.meldalor.history.api.domain.model

import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.coupon.commons.network.query.CalculateConditionsResponse

sealed class CouponSaleState {

    object NotSellable : CouponSaleState()
    object SellingTemporaryBlocked : CouponSaleState()
    data class Sellable(
        val formattedAmount: String,
        val couponSellChange: BetSellChangeOption,
        val amount: Double
    ) : CouponSaleState()
    data class Selling(
        val formattedAmount: String,
        val amount: Double
    ) : CouponSaleState()

    companion object {

        fun fromSellConditions(
            conditions: CalculateConditionsResponse.Condition?,
            betSellChange: BetSellChangeOption,
            currencyFormatter: ICurrencyFormatter,
            isSelling: Boolean,
            isForbiddenToUser: Boolean
        ): CouponSaleState = when {
            // A null condition or a forbidden user is checked first, so conditions is smart-cast
            // to non-null in the branches below.
            conditions == null || isForbiddenToUser -> NotSellable
            !conditions.isSellable -> NotSellable
            // The order of these branches matters. A temporary block outranks isSelling, so a
            // sellable but blocked coupon that is mid-sale still yields SellingTemporaryBlocked.
            conditions.isTemporarilyBlocked -> SellingTemporaryBlocked
            isSelling -> Selling(currencyFormatter.format(conditions.price), conditions.price)
            else -> Sellable(currencyFormatter.format(conditions.price), betSellChange, conditions.price)
        }
    }
}
