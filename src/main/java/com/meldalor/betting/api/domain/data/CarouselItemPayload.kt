/*
 * Models each carousel item as a closed hierarchy: an add-to-cart entry carrying a coupon item ID,
 * or a stake option that is either a bonus bet or a monetary amount. Because the classes are
 * sealed, a `when` over them can be exhaustive without an else branch. Every stake variant has an
 * isSelected flag that defaults to false and is immutable, so selection changes through copy().
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.quotes.api.domain.BetSettings
import java.math.BigDecimal

sealed class CarouselItemPayload : IViewObject {

    data class AddToCart(
        val couponItemId: CompositeQuoteID,
    ) : CarouselItemPayload()

    sealed class Stake : CarouselItemPayload() {

        abstract val isSelected: Boolean

        /**
         * Each subclass passes its typed bet to this constructor, so bonusBet and the subclass
         * field hold the same object. Data-class equality compares the typed field, not bonusBet.
         */
        sealed class Bonus(
            val bonusBet: BonusBet,
        ) : Stake() {

            data class FreeBet(
                val freeBet: BonusBet.FreeBet,
                override val isSelected: Boolean = false,
            ) : Bonus(freeBet)

            data class RiskFreeBet(
                val riskFreeBet: BonusBet.RiskFreeBet,
                override val isSelected: Boolean = false,
            ) : Bonus(riskFreeBet)

            data class UnsupportedBet(
                val unsupportedBet: BonusBet.UnsupportedBet,
                override val isSelected: Boolean = false,
            ) : Bonus(unsupportedBet)

        }

        sealed class Monetary : Stake() {

            abstract val stake: BigDecimal

            data class AllIn(
                override val stake: BigDecimal,
                override val isSelected: Boolean = false,
            ) : Monetary()

            data class Favourite(
                override val stake: BigDecimal,
                override val isSelected: Boolean = false,
                val type: BetSettings.FavoriteBetType,
                val index: Int,
            ) : Monetary()

            data class Max(
                override val stake: BigDecimal,
                override val isSelected: Boolean = false,
            ) : Monetary()

            data class Min(
                override val stake: BigDecimal,
                override val isSelected: Boolean = false,
            ) : Monetary()

        }

    }

}
