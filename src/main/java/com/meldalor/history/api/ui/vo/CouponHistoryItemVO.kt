/*
 * Turns one `ExtendedCouponInfo` into an immutable, serializable coupon history row that holds
 * both raw amounts and preformatted strings. `fromDTO` converts each bet with
 * `CouponHistoryBetItem.fromDTO` and derives a coupon coefficient, falling back to multiplying bet
 * coefficients when none is positive. It then picks a subscription status, splits stake and
 * outcome into cash and bonus parts, and computes potential wins for registered non-system
 * coupons. Finally it partitions the converted bets by position into `fixedBets` and
 * `expandableBets`. The caller supplies the formatters and feature flags, and nothing is kept
 * between calls.
 */
package com.meldalor.history.api.ui.vo

import com.solrerix.core.common.ext.asCoefficient
import com.solrerix.core.common.ext.asCoefficientString
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.solrerix.domain.history.model.ExtendedCouponInfo
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.quotes.api.domain.BetPotentialWin
import com.meldalor.core.quotes.api.domain.BetPotentialWinUtil
import com.meldalor.core.sportbook.api.eventupdater.EventMisc
import com.meldalor.coupon.api.domain.data.CouponKind
import com.meldalor.history.api.domain.model.CouponBetResult
import com.meldalor.history.api.domain.model.CouponHistoryBetItem
import com.meldalor.history.api.domain.model.CouponHistorySubscription
import com.meldalor.history.api.domain.model.CouponSaleState
import com.meldalor.history.api.domain.model.CouponState

import java.io.Serializable

data class CouponHistoryItemVO(
    override val id: String,
    val marker: String,
    val kind: CouponKind,
    val state: CouponState,
    val regTime: String,
    val sum: Double,
    val sumFormatted: IStringVO?,
    val bonusSum: Double,
    val bonusSumFormatted: IStringVO?,
    val outcome: Double,
    val bonusOutcome: Double,
    val outcomeFormatted: IStringVO?,
    val bonusOutcomeFormatted: IStringVO?,
    val potentialWin: BetPotentialWin?,
    val potentialWinFormatted: IStringVO?,
    val potentialBonusWin: BetPotentialWin?,
    val potentialBonusWinFormatted: IStringVO?,
    val system: Int,
    val fixedBets: List<CouponHistoryBetItem>,
    val expandableBets: List<CouponHistoryBetItem>,
    val coefficient: String,
    val rewardID: String?,
    val freeBetKind: FreeBetKind?,
    val couponSaleVO: CouponSaleState,
    val subscription: CouponHistorySubscription,
    val allCoefficientHasState: Boolean,
    val isExpanded: Boolean,
    val ticketCreationAllowed: Boolean,
    val displayMode: DisplayMode,
    val isSmartRequestAvailable: Boolean,
    val useBettingTermsV2: Boolean,
) : Serializable, IViewObject, IViewObjectV2 {

    /**
     * Because `partition` keeps order and every fixed bet precedes every expandable one, this
     * concatenation restores the bets in their source order.
     */
    val bets = fixedBets + expandableBets

    /**
     * Stored unchanged from the `displayMode` argument of `fromDTO`, which defaults to `Normal`.
     */
    sealed class DisplayMode {
        object Normal : DisplayMode()
        object WithinTicket : DisplayMode()
    }

    companion object {
        const val DEFAULT_FIXED_BETS_COUNT = 2

        /**
         * With the default `fixedBetsCount` of `Int.MAX_VALUE`, every bet lands in `fixedBets` and
         * `expandableBets` is empty.
         */
        fun fromDTO(
            data: ExtendedCouponInfo,
            couponSaleVO: CouponSaleState,
            isSubscribed: Boolean,
            isSubscriptionInProgress: Boolean,
            dateFormatFactory: IDateFormatFactory,
            currencyFormatter: ICurrencyFormatter,
            fixedBetsCount: Int = Int.MAX_VALUE,
            isExpanded: Boolean,
            eventMiscs: Map<Int, EventMisc>,
            isTickets2Enabled: Boolean,
            displayMode: DisplayMode = DisplayMode.Normal,
            isSmartRequestAvailable: Boolean = true,
            useBettingTermsV2: Boolean,
            isFullSubscriptionAvailable: Boolean,
        ): CouponHistoryItemVO {
            // Set to false if any bet's raw result is "none", and mutated from inside the `map`
            // lambda below. The map must run before this value is read.
            var allCoefficientHasState = true
            val bets = data.bets.map {
                if (it.result == "none") {
                    allCoefficientHasState = false
                }

                // A bet's coefficient is shown only when the coupon has more than one bet. A bet's
                // state is hidden exactly when it fed the flag above.
                CouponHistoryBetItem.fromDTO(
                    data = it,
                    shouldShowState = it.result != "none",
                    shouldShowCoefficient = data.bets.size > 1,
                    dateFormatFactory = dateFormatFactory,
                    eventMiscs = eventMiscs
                )
            }

            val kind = CouponKind.of(data.kind)

            // Prefers a positive `actualK`. A null or non-positive `actualK` falls back to
            // `originalK`, so actualK 0.0 with originalK 2.5 gives 2.5.
            var coefficient = data.actualK?.takeIf { it > 0.0 } ?: data.originalK

            // Without a known coupon coefficient, multiply the bet coefficients (only winning ones for systems)
            if (!(coefficient > 0.0)) {
                // The negated comparison also catches NaN. For a system coupon with bets 2.0 WIN,
                // 3.0 LOSS and 1.5 WIN the product is 2.0 × 1.5 = 3.0. If no bets pass the filter,
                // the result stays 1.0.
                coefficient = bets
                    .filter { !(kind == CouponKind.SYSTEM && it.result != CouponBetResult.WIN) }
                    .map { it.coefficient }
                    .fold(1.0) { acc, c -> acc * c }
            }

            val state = CouponState.of(data.state)
            // Branch order sets precedence. Unavailable full subscription wins over everything, an
            // in-progress request wins over the coupon state, and only REGISTERED coupons report
            // Subscribed or NotSubscribed.
            val subscription = when {
                !isFullSubscriptionAvailable -> {
                    CouponHistorySubscription.SubscriptionUnavailable
                }
                isSubscriptionInProgress -> {
                    CouponHistorySubscription.InProgress
                }
                state == CouponState.REGISTERED -> when {
                    isSubscribed -> CouponHistorySubscription.Subscribed
                    else -> CouponHistorySubscription.NotSubscribed
                }
                else -> CouponHistorySubscription.SubscriptionUnavailable
            }

            // `sum` becomes the cash part of the stake, for example 100 total with 30 from the
            // bonus account gives 70 cash and 30 bonus.
            val sum = data.sum - data.bonusAccountSum
            val bonusSum = data.bonusAccountSum
            // A null outcome stays null, so no formatted string is made and 0.0 is stored. A
            // missing bonus outcome counts as 0, so 150 with 50 bonus gives 100 cash.
            val outcome = data.outcome?.minus(data.bonusAccountOutcome ?: 0.0)
            val bonusOutcome = data.bonusAccountOutcome
            // Potential wins exist only when the raw state string is "register" and the coupon is
            // not a system. Both use the bets' raw factor values rather than the derived
            // coefficient and differ only in stake, cash or bonus.
            val potentialWinCash: BetPotentialWin?
            val potentialWinBonus: BetPotentialWin?
            if (data.state == "register" && kind != CouponKind.SYSTEM) {
                val coefficients = data.bets.map { it.factorValue.asCoefficient() }
                potentialWinCash = BetPotentialWinUtil.getPotentialWin(
                    coefficients = coefficients,
                    stake = sum.toBigDecimal(),
                    freeBetKind = data.freeBetKind,
                )
                potentialWinBonus = BetPotentialWinUtil.getPotentialWin(
                    coefficients = coefficients,
                    stake = bonusSum.toBigDecimal(),
                    freeBetKind = data.freeBetKind,
                )
            } else {
                potentialWinCash = null
                potentialWinBonus = null
            }

            // `first` holds bets with index below `fixedBetsCount`, and `second` holds the rest.
            // For example, 5 bets with a count of 2 give fixed indices 0–1 and expandable indices
            // 2–4.
            return with(bets.withIndex().partition { it.index < fixedBetsCount }) {
                // Stake strings are null for zero amounts, but outcome strings are null only for
                // missing values, so a zero outcome is still formatted. Ticket creation needs the
                // flag and a state other than REGISTERED. An unformattable coefficient becomes an
                // empty string.
                CouponHistoryItemVO(
                    id = "CouponHistoryItemVO_${data.marker}",
                    marker = data.marker,
                    kind = kind,
                    state = state,
                    regTime = dateFormatFactory.getDateTimeWithSecondsWithoutYear().format(data.regTimeMillis),
                    sum = sum,
                    sumFormatted = sum.takeIf { it != 0.0 }?.let { IStringVO.Plain(currencyFormatter.format(it)) },
                    bonusSum = bonusSum,
                    bonusSumFormatted = bonusSum.takeIf { it != 0.0 }?.let { IStringVO.Plain(currencyFormatter.format(it)) },
                    outcome = outcome ?: 0.0,
                    bonusOutcome = bonusOutcome ?: 0.0,
                    outcomeFormatted = outcome?.let { IStringVO.Plain(currencyFormatter.format(it)) },
                    bonusOutcomeFormatted = bonusOutcome?.let { IStringVO.Plain(currencyFormatter.format(it)) },
                    potentialWin = potentialWinCash,
                    potentialWinFormatted = potentialWinCash?.format(currencyFormatter),
                    potentialBonusWin = potentialWinBonus,
                    potentialBonusWinFormatted = potentialWinBonus?.format(currencyFormatter),
                    system = data.system ?: 0,
                    fixedBets = first.map { it.value },
                    expandableBets = second.map { it.value },
                    coefficient = coefficient.asCoefficientString().orEmpty(),
                    rewardID = data.bonusBetId,
                    freeBetKind = data.freeBetKind,
                    couponSaleVO = couponSaleVO,
                    subscription = subscription,
                    allCoefficientHasState = allCoefficientHasState,
                    isExpanded = isExpanded,
                    ticketCreationAllowed = isTickets2Enabled && state != CouponState.REGISTERED,
                    displayMode = displayMode,
                    isSmartRequestAvailable = isSmartRequestAvailable,
                    useBettingTermsV2 = useBettingTermsV2,
                )
            }
        }
    }
}
