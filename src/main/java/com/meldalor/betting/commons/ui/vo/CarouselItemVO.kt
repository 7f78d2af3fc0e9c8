/*
 * Models each entry of a betting carousel as an immutable view object with an id that is either
 * fixed per variant or built from its payload. Stake entries hold a domain payload, formatted
 * stake text and availability and selection flags, and the monetary and bonus branches narrow the
 * payload type. The remaining entries cover depositing, setting up favourite stakes, adding to
 * cart, sharing a coupon and picking a system type. Because the hierarchy is sealed, an exhaustive
 * when over it must handle every variant.
 */
package com.meldalor.betting.commons.ui.vo

import android.net.Uri
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.core.api.ui.vo.IViewObject

/**
 * Every subclass supplies its id through this constructor, either as a literal or from its
 * payload, so two items of the same fixed-id variant would carry equal ids.
 */
sealed class CarouselItemVO(val id: String) : IViewObject {

    sealed class Stake(id: String) : CarouselItemVO(id) {
        abstract val payload: CarouselItemPayload.Stake
        /**
         * Nullable here because AllIn may lack stake text, while the other monetary variants and
         * every bonus variant declare it non-null.
         */
        abstract val stakeFormatted: IStringVO?
        abstract val isAvailable: Boolean
        abstract val isSelected: Boolean

        sealed class MonetaryBet(id: String) : CarouselItemVO.Stake(id) {
            /**
             * Narrows the payload so monetary variants can only hold monetary payloads.
             */
            abstract override val payload: CarouselItemPayload.Stake.Monetary

            /**
             * Stays null for every monetary variant except AllIn, which overrides it through its
             * constructor.
             */
            open val bonusStakeFormatted: IStringVO? = null

            data class Min(
                override val stakeFormatted: IStringVO,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                override val payload: CarouselItemPayload.Stake.Monetary.Min
            ) : MonetaryBet(id = "min")

            data class Max(
                override val stakeFormatted: IStringVO,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                override val payload: CarouselItemPayload.Stake.Monetary.Max
            ) : MonetaryBet(id = "max")

            data class AllIn(
                override val stakeFormatted: IStringVO?,
                override val bonusStakeFormatted: IStringVO?,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                override val payload: CarouselItemPayload.Stake.Monetary.AllIn
            ) : MonetaryBet(id = "all-in")

            data class Favourite(
                override val stakeFormatted: IStringVO,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                override val payload: CarouselItemPayload.Stake.Monetary.Favourite
            ) : MonetaryBet(id = "fav_${payload.index}")

        }

        sealed class BonusBet(id: String) : CarouselItemVO.Stake(id) {
            abstract override val payload: CarouselItemPayload.Stake.Bonus
            /**
             * Bonus variants narrow the stake text to non-null.
             */
            abstract override val stakeFormatted: IStringVO

            data class UnsupportedBet(
                override val stakeFormatted: IStringVO,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                override val payload: CarouselItemPayload.Stake.Bonus.UnsupportedBet
            ) : BonusBet(id = "unsupported_bet_${payload.unsupportedBet.id}")

            data class FreeBet(
                override val stakeFormatted: IStringVO,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                val numberOfFreeBets: IStringVO,
                val shouldShowFreeBetsCount: Boolean,
                override val payload: CarouselItemPayload.Stake.Bonus.FreeBet
            ) : BonusBet(id = "free_bet_${payload.freeBet.id}")

            data class RiskFreeBet(
                override val stakeFormatted: IStringVO,
                override val isAvailable: Boolean,
                override val isSelected: Boolean,
                val numberOfRiskFreeBets: IStringVO,
                val shouldShowRiskFreeBetsCount: Boolean,
                override val payload: CarouselItemPayload.Stake.Bonus.RiskFreeBet
            ) : BonusBet(id = "risk_free_bet_${payload.riskFreeBet.id}")
        }
    }

    /**
     * bonusBalance is nullable while monetaryBalance is not, and each balance has its own
     * highlight flag.
     */
    data class MakeDeposit(
        val monetaryBalance: IStringVO,
        val bonusBalance: IStringVO?,
        val isMonetaryBalanceHighlighted: Boolean,
        val isBonusBalanceHighlighted: Boolean,
        val isAvailable: Boolean,
        val isDepositButtonVisible: Boolean,
    ) : CarouselItemVO(id = "deposit")

    data class SetupFavouriteStakes(
        val isAvailable: Boolean,
        val useBettingTermsV2: Boolean,
    ) : CarouselItemVO(id = "setup_favourite_stakes")

    data class AddToCart(
        val isAvailable: Boolean,
        val payload: CarouselItemPayload.AddToCart,
    ) : CarouselItemVO(id = "add_to_cart")

    data class ShareCoupon(
        val isAvailable: Boolean,
        val couponUri: Uri,
    ) : CarouselItemVO(id = "share_coupon")

    data class PickSystemType(
        val betsInSystem: Int,
        val label: IStringVO,
        val isHighlighted: Boolean,
        val isAvailable: Boolean,
    ) : CarouselItemVO(id = "system_$betsInSystem")

}
