/*
 * Builds one bet-history row (BetHistoryNewVO) from a CouponInfo. map first reduces the raw state
 * to a BetHistoryStatus, and that status then drives the status text and the colours and outcome
 * text of both amount blocks. The coupon's stake is split into a money part
 * (getMonetaryStakeState) and a bonus-account part (getBonusStakeState), which use the same
 * status-to-colour choices. getBetMode joins the coupon kind with any free-bet label. Several
 * strings switch wording on appFeatures.useBettingTermsV2.
 */
package com.meldalor.tickets.commons.ui.delegate.internal

import com.solrerix.bets.api.domain.data.BetHistoryStatus
import com.solrerix.bets.impl.R
import com.solrerix.bets.impl.ui.widget.main.BetHistoryVO
import com.solrerix.core.common.ext.asCoefficient
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.coupon.api.domain.data.CouponInfo
import com.meldalor.coupon.api.domain.data.CouponKind
import com.meldalor.history.api.domain.model.CouponState

import javax.inject.Inject
import kotlin.math.abs

internal class CouponInfoToBetHistoryVoMapper @Inject constructor(
    private val appFeatures: IAppFeatures,
    private val dateFormatFactory: IDateFormatFactory,
    private val currencyFormatter: ICurrencyFormatter,
) {

    fun map(
        couponInfo: CouponInfo,
        isDraft: Boolean,
    ): BetHistoryVO.BetHistoryNewVO {

        // A state value that fromValueOrNull cannot match yields null and is shown as REGISTERED,
        // not dropped. UNREGISTERED and CANCELLED both collapse into ANNULED.
        val status: BetHistoryStatus = when (CouponState.fromValueOrNull(couponInfo.state)) {
            CouponState.REGISTERED,
            null,
            -> BetHistoryStatus.REGISTERED
            CouponState.UNREGISTERED -> BetHistoryStatus.ANNULED
            CouponState.WON -> BetHistoryStatus.WIN
            CouponState.LOST -> BetHistoryStatus.LOSE
            CouponState.CANCELLED -> BetHistoryStatus.ANNULED
            CouponState.RETURNED -> BetHistoryStatus.RETURN
            CouponState.SOLD -> BetHistoryStatus.SOLD
        }

        // The marker is used three times: as the row id, as the bet id, and as the text of the id
        // callback below.
        val couponId = couponInfo.marker
        val couponNumber = couponInfo.marker

        // Only REGISTERED and SOLD have two wordings chosen by useBettingTermsV2. The other
        // statuses always use one fixed resource.
        val statusString = when (status) {
            BetHistoryStatus.REGISTERED -> {
                if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.bets_bet_history_item_status_not_calculated_2)
                } else {
                    IStringVO.Resource(R.string.bets_bet_history_item_status_not_calculated)
                }
            }
            BetHistoryStatus.WIN -> {
                IStringVO.Resource(R.string.bets_bet_history_item_status_won)
            }
            BetHistoryStatus.LOSE -> {
                IStringVO.Resource(R.string.bets_bet_history_item_status_lost)
            }
            BetHistoryStatus.RETURN -> {
                IStringVO.Resource(R.string.bets_bet_history_item_status_returned)
            }
            BetHistoryStatus.SOLD -> {
                if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.bets_bet_history_item_status_sold_2)
                } else {
                    IStringVO.Resource(R.string.bets_bet_history_item_status_sold)
                }
            }
            BetHistoryStatus.ANNULED -> IStringVO.Resource(R.string.bets_bet_history_item_status_annuled)
        }
        // Both amount blocks may be null, so a row can show only the money block, only the bonus
        // block, both, or neither.
        val monetaryStakeState = getMonetaryStakeState(couponInfo, status)
        val bonusStakeState = getBonusStakeState(couponInfo, status)
        // The callback ignores the context it is given and returns the marker each time it is
        // resolved.
        val multiLineStatus: IStringVO = IStringVO.Callback { couponInfo.marker }
        // The date and the time are both formatted from the same registration timestamp, using two
        // different formats.
        val date = dateFormatFactory.dateMonth.format(couponInfo.regTimeMillis).asVO()
        val time = dateFormatFactory.dateTimeFullTimeOnly.format(couponInfo.regTimeMillis).asVO()
        val betType = IStringVO.Resource(R.string.bets_bet_history_item_type_sport)
        val betMode = getBetMode(couponInfo)

        // Coefficient is shown only for singles and expresses; a non-positive actual one falls back to the original.
        val betOutcome = when (couponInfo.couponKind) {
            // For example, actualK 0.0 with originalK 1.85 shows 1.85. If actualK is 2.1, it is
            // used even when originalK differs. If both values are 0.0 or less, coef is null.
            CouponKind.SINGLE,
            CouponKind.EXPRESS,
            -> (couponInfo.actualK.takeIf { it != null && it > 0.0 } ?: couponInfo.originalK)
                .takeIf { it > 0.0 }
                ?.asCoefficient()
                ?.toString()
                ?.asVO()
            // Systems, and coupons whose kind is unknown, never show a coefficient.
            CouponKind.SYSTEM,
            null,
            -> null
        }

        // Rows built here always have no additional or lottery info and are never clickable.
        return BetHistoryVO.BetHistoryNewVO(
            id = couponId,
            betId = couponNumber,
            betHistoryStatus = status,
            betStatus = statusString,
            monetaryAmountState = monetaryStakeState,
            bonusAmountState = bonusStakeState,
            betIdVO = multiLineStatus,
            date = date,
            time = time,
            betType = betType,
            betMode = betMode,
            coef = betOutcome,
            additionalInfo = null,
            isClickable = false,
            lotteryInfo = null,
        )
    }

    /**
     * Describes the real-money part of the stake and its outcome, or returns null when both
     * amounts are zero.
     */
    private fun getMonetaryStakeState(
        couponInfo: CouponInfo,
        betStatus: BetHistoryStatus,
    ): CouponAmountChangeState? {
        // Money stake = total minus bonus part. For example, sum 100 and bonusAccountSum 30 give
        // 70. abs keeps the result non-negative if the bonus part exceeds the total. A missing
        // outcome or bonus outcome counts as 0.0.
        val monetaryBet = abs(couponInfo.sum - couponInfo.bonusAccountSum)
        val monetaryOutcome =
            abs((couponInfo.outcome ?: 0.0) - (couponInfo.bonusAccountOutcome ?: 0.0))

        // For example, an all-bonus coupon with sum 50, bonusAccountSum 50 and no outcome gives 0
        // and 0, so no money block is shown.
        if (monetaryBet == 0.0 && monetaryOutcome == 0.0) {
            return null
        }

        val outcomeColor: IColorVO
        val outcomeText: IStringVO?

        when (betStatus) {
            BetHistoryStatus.REGISTERED -> {
                outcomeColor = IColorVO.Attribute(R.attr.color_grey_900_100)
                outcomeText = null
            }
            BetHistoryStatus.WIN -> {
                outcomeColor = IColorVO.Attribute(R.attr.color_accent_positive_100)
                outcomeText =
                    currencyFormatter.format(monetaryOutcome)
                        .asVO()
            }
            BetHistoryStatus.LOSE -> {
                outcomeColor = IColorVO.Attribute(R.attr.color_accent_negative_100)
                outcomeText = null
            }
            BetHistoryStatus.RETURN -> {
                outcomeColor = IColorVO.Attribute(R.attr.color_grey_900_100)
                outcomeText = null
            }
            BetHistoryStatus.SOLD -> {
                outcomeColor = IColorVO.Attribute(R.attr.color_accent_positive_100)
                outcomeText =
                    currencyFormatter.format(monetaryOutcome)
                        .asVO()
            }
            BetHistoryStatus.ANNULED -> {
                outcomeColor = IColorVO.Attribute(R.attr.color_grey_900_100)
                outcomeText = null
            }
        }

        // The boolean after the colour is true for every status except REGISTERED. The final flag
        // is false here and true in the bonus block, which is the only argument that differs
        // between the two blocks' flags.
        return CouponAmountChangeState(
            currencyFormatter.format(monetaryBet)
                .asVO(),
            outcomeText,
            outcomeColor,
            betStatus != BetHistoryStatus.REGISTERED,
            false,
            false,
            false,
        )
    }

    /**
     * Describes the bonus-account part of the stake. It is returned only when bonusAccountSum is
     * above zero, so a zero or negative bonus sum gives null.
     */
    private fun getBonusStakeState(
        couponInfo: CouponInfo,
        betStatus: BetHistoryStatus,
    ): CouponAmountChangeState? {
        val bonusBetAccountSum = couponInfo.bonusAccountSum

        return if (bonusBetAccountSum > 0) {
            val outcomeColor: IColorVO
            val outcomeText: IStringVO?

            when (betStatus) {
                BetHistoryStatus.REGISTERED -> {
                    outcomeColor = IColorVO.Attribute(R.attr.color_grey_900_100)
                    outcomeText = null
                }
                BetHistoryStatus.WIN -> {
                    outcomeColor = IColorVO.Attribute(R.attr.color_accent_positive_100)
                    // A missing bonus outcome is formatted as 0.0 rather than hidden, so a won
                    // bonus bet always shows an amount.
                    outcomeText = currencyFormatter.format(couponInfo.bonusAccountOutcome ?: 0.0)
                        .asVO()
                }
                BetHistoryStatus.LOSE -> {
                    outcomeColor = IColorVO.Attribute(R.attr.color_accent_negative_100)
                    outcomeText = null
                }
                BetHistoryStatus.RETURN -> {
                    outcomeColor = IColorVO.Attribute(R.attr.color_grey_900_100)
                    outcomeText = null
                }
                BetHistoryStatus.SOLD -> {
                    outcomeColor = IColorVO.Attribute(R.attr.color_accent_positive_100)
                    outcomeText = currencyFormatter.format(couponInfo.bonusAccountOutcome ?: 0.0)
                        .asVO()
                }
                BetHistoryStatus.ANNULED -> {
                    outcomeColor = IColorVO.Attribute(R.attr.color_grey_900_100)
                    outcomeText = null
                }
            }

            // The stake shown here is the bonus part alone, whereas the money block subtracts that
            // part from the total.
            CouponAmountChangeState(
                currencyFormatter.format(abs(bonusBetAccountSum))
                    .asVO(),
                outcomeText,
                outcomeColor,
                betStatus != BetHistoryStatus.REGISTERED,
                false,
                false,
                true,
            )
        } else {
            null
        }
    }

    /**
     * Returns the mode line: the coupon kind, plus the free-bet label for singles and expresses.
     * Returns null when the kind is unknown.
     */
    private fun getBetMode(couponInfo: CouponInfo): IStringVO? {
        // No free-bet kind means no subtitle, so singles and expresses then show only their kind.
        val couponParentModeSubtitle: IStringVO? = when (couponInfo.freeBetKind) {
            null -> null
            FreeBetKind.FREE_BET -> {
                IStringVO.Resource(R.string.bets_bet_history_item_mode_freebet)
            }
            FreeBetKind.RISKFREE_BET -> {
                if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(R.string.bets_bet_history_item_mode_riskfreebet_2)
                } else {
                    IStringVO.Resource(R.string.bets_bet_history_item_mode_riskfreebet)
                }
            }
        }
        return when (couponInfo.couponKind) {
            CouponKind.SINGLE -> {
                if (couponParentModeSubtitle != null) {
                    // Resolved at display time. The text is the single label, a comma and a space,
                    // then the free-bet subtitle resolved with the same context.
                    IStringVO.Callback { context ->
                        context.getString(R.string.bets_bet_history_item_mode_single) +
                            ", " + couponParentModeSubtitle.get(context)
                    }
                } else {
                    IStringVO.Resource(R.string.bets_bet_history_item_mode_single)
                }
            }
            CouponKind.EXPRESS -> {
                if (couponParentModeSubtitle != null) {
                    // Same joining as for singles, using the express label.
                    IStringVO.Callback { context ->
                        context.getString(R.string.bets_bet_history_item_mode_express) +
                            ", " + couponParentModeSubtitle.get(context)
                    }
                } else {
                    IStringVO.Resource(R.string.bets_bet_history_item_mode_express)
                }
            }
            // The free-bet subtitle is not used for systems.
            CouponKind.SYSTEM -> {
                val system = couponInfo.system
                val bets = couponInfo.bets.size
                // For example, system 2 with 3 bets passes 2 and 3 to the format string. A null
                // system, or an empty bets list, falls back to the generic system label.
                if (system != null && bets != 0) {
                    IStringVO.Resource(
                        R.string.bets_bet_history_item_mode_system_format,
                        system,
                        bets
                    )
                } else {
                    IStringVO.Resource(R.string.coupon_item_bet_type_system)
                }
            }
            // An unknown coupon kind gives no mode line at all.
            null -> null
        }
    }
}
