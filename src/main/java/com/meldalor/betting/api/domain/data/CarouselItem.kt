/*
 * Models the entries a carousel can show as a sealed hierarchy, so a when expression over
 * CarouselItem must cover every subtype. Stake entries carry a numeric stake plus availability and
 * selection flags. Each concrete stake type fixes its BetInputSource in its superclass call, so a
 * caller building one never supplies the source. The other entries hold data for sharing a coupon,
 * setting up favourite stakes, picking a system type, making a deposit and adding a quote to a
 * cart.
 */
package com.meldalor.betting.api.domain.data

import android.net.Uri
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.quotes.api.domain.BetSettings
import java.math.BigDecimal

sealed class CarouselItem {
    /**
     * inputSource is set only through the subclasses' constructor calls, so it always matches the
     * concrete stake type.
     */
    sealed class Stake(val inputSource: BetInputSource) : CarouselItem() {
        abstract val stake: BigDecimal
        abstract val isAvailable: Boolean
        abstract val isSelected: Boolean

        sealed class MonetaryBet(inputSource: BetInputSource) :
            Stake(inputSource) {

            /**
             * Keeps the combined stake next to optional monetary and bonus amounts, and its input
             * source is always Monetary.AllIn.
             */
            data class AllIn(
                override val stake: BigDecimal,
                val monetaryStake: Amount?,
                val bonusStake: Amount?,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
            ) : MonetaryBet(BetInputSource.Monetary.AllIn)

            /**
             * The favourite's type is passed into Monetary.Favourite, so favourites of different
             * types get different input sources. index plays no part in the source.
             */
            data class Favourite(
                override val stake: BigDecimal,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                val type: BetSettings.FavoriteBetType,
                val index: Int,
            ) : MonetaryBet(BetInputSource.Monetary.Favourite(type))

            data class Max(
                override val stake: BigDecimal,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
            ) : MonetaryBet(BetInputSource.Monetary.StakeMax)

            data class Min(
                override val stake: BigDecimal,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
            ) : MonetaryBet(BetInputSource.Monetary.StakeMin)
        }

        /**
         * The fully qualified name is needed because this nested class is also called BonusBet and
         * would shadow the domain type. The same bet is exposed as bonusBet and wrapped in
         * BetInputSource.Bonus.
         */
        sealed class BonusBet(val bonusBet: com.meldalor.betting.api.domain.data.BonusBet) :
            Stake(BetInputSource.Bonus(bonusBet)) {

            /**
             * Each bonus subtype passes its typed bet up to BonusBet, so bonusBet and the typed
             * property hold the same reference.
             */
            data class UnsupportedBet(
                override val stake: BigDecimal,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                val unsupportedBet: com.meldalor.betting.api.domain.data.BonusBet.UnsupportedBet,
            ) : BonusBet(unsupportedBet)

            data class FreeBet(
                override val stake: BigDecimal,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                val numberOfFreeBets: Int,
                val freeBet: com.meldalor.betting.api.domain.data.BonusBet.FreeBet,
            ) : BonusBet(freeBet)

            data class RiskFreeBet(
                override val stake: BigDecimal,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                val numberOfRiskFreeBets: Int,
                val riskFreeBet: com.meldalor.betting.api.domain.data.BonusBet.RiskFreeBet
            ) : BonusBet(riskFreeBet)

        }
    }

    data class ShareCoupon(val couponUri: Uri, val isAvailable: Boolean) : CarouselItem()
    data class SetupFavouriteStakes(val isAvailable: Boolean) : CarouselItem()
    data class PickSystemType(
        val betsInSystem: Int,
        val betsTotal: Int,
        val isHighlighted: Boolean,
        val isAvailable: Boolean
    ) : CarouselItem()
    /**
     * bonusBalance may be null while monetaryBalance is always present, and each balance has its
     * own highlight flag.
     */
    data class MakeDeposit(
        val monetaryBalance: BigDecimal,
        val bonusBalance: BigDecimal?,
        val isMonetaryBalanceHighlighted: Boolean,
        val isBonusBalanceHighlighted: Boolean,
        val isAvailable: Boolean,
        val isDepositButtonVisible: Boolean
    ) : CarouselItem()

    data class AddToCart(
        val couponItemId: CompositeQuoteID,
        val isAvailable: Boolean
    ) : CarouselItem()
}
