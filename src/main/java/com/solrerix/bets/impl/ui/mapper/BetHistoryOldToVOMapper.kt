/*
 * Turns an old-format bet history record into the view object for one row of the bet history list.
 * mapOldBet builds the row. It gets the status label and its color from two exhaustive lookups
 * over BetHistoryStatus, and it gets the cash and bonus amount blocks from two state builders.
 * Both builders run the same ordered checks to pick the amount color and decide whether a win sum
 * is shown: returned, then won, then not calculated, and lost otherwise. The useBettingTermsV2
 * feature flag only changes the wording for the registered and sold statuses.
 */
package com.solrerix.bets.impl.ui.mapper

import com.solrerix.bets.api.domain.data.BetHistory
import com.solrerix.bets.api.domain.data.BetHistoryStatus
import com.solrerix.bets.impl.R
import com.solrerix.bets.impl.ui.widget.main.BetHistoryVO
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.impl.R as OperationsR
import javax.inject.Inject
import kotlin.math.abs

class BetHistoryOldToVOMapper @Inject constructor(
    private val currencyFormatter: ICurrencyFormatter,
    private val dateFormatFactory: IDateFormatFactory,
    private val appFeatures: IAppFeatures,
) {
    /**
     * The row id joins couponId, id and operationId with underscores, so couponId 7, id 3 and
     * operationId 12 give "7_3_12". Records that share a coupon still get different ids if id or
     * operationId differs. Date and time are two separate strings formatted from the same
     * registration millis. A null betTypeName shows as empty text, and only ORDINARY bets are
     * clickable.
     */
    fun mapOldBet(coupon: BetHistory.BetHistoryOld): BetHistoryVO.BetHistoryOldVO {
        return BetHistoryVO.BetHistoryOldVO(
            id = "${coupon.couponId}_${coupon.id}_${coupon.operationId}",
            betId = coupon.couponId,
            betStatus = getBetStatus(coupon.betStatus),
            betStatusColor = getBetStatusColor(coupon.betStatus),
            monetaryAmountState = getMonetaryStakeState(coupon),
            bonusAmountState = getBonusStakeState(coupon),
            betIdVO = coupon.couponId.asVO(),
            date = dateFormatFactory.dateMonth.format(coupon.registrationTimeMillis).asVO(),
            time = dateFormatFactory.dateTimeFullTimeOnly.format(coupon.registrationTimeMillis)
                .asVO(),
            betType = (coupon.betTypeName ?: "").asVO(),
            isClickable = coupon.betType == ComputationOperation.BetType.ORDINARY,
            atomicOperations = coupon.atomicOperations
        )
    }

    /**
     * The when is used as an expression, so it must cover every enum value, and a new
     * BetHistoryStatus will not compile until it is handled here. For REGISTERED and SOLD, the
     * feature flag picks the "_2" string variant.
     */
    private fun getBetStatus(status: BetHistoryStatus) = when (status) {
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
        BetHistoryStatus.ANNULED -> {
            IStringVO.Resource(R.string.bets_bet_history_item_status_annuled)
        }
    }

    /**
     * REGISTERED, RETURN and ANNULED all use the same grey. WIN is positive, LOSE is negative and
     * SOLD uses the key accent.
     */
    private fun getBetStatusColor(status: BetHistoryStatus) = when (status) {
        BetHistoryStatus.REGISTERED -> {
            // Not calculated
            IColorVO.Attribute(R.attr.color_grey_900_100)
        }
        BetHistoryStatus.WIN -> {
            IColorVO.Attribute(R.attr.color_accent_positive_100)
        }
        BetHistoryStatus.LOSE -> {
            IColorVO.Attribute(R.attr.color_accent_negative_100)
        }
        BetHistoryStatus.RETURN -> {
            IColorVO.Attribute(R.attr.color_grey_900_100)
        }
        BetHistoryStatus.SOLD -> {
            IColorVO.Attribute(R.attr.color_accent_key_100)
        }
        BetHistoryStatus.ANNULED -> {
            IColorVO.Attribute(R.attr.color_grey_900_100)
        }
    }

    /**
     * Branch order matters. The returned check runs before the win check, so a win that equals the
     * stake only shows as returned when the status is RETURN. For example, betSum -100, winSum 100
     * and zero bonus sums match the first branch. Status RETURN gives the key color and no win
     * sum. Any other status shows 100 in the positive color.
     */
    private fun getMonetaryStakeState(coupon: BetHistory.BetHistoryOld): CouponAmountChangeState {
        // Stays null, meaning no win amount is displayed, unless a returned-but-not-RETURN branch
        // or a won branch sets it.
        var winSum: IStringVO? = null
        val winSumColor: IColorVO = when {
            // Bet was returned
            coupon.winSum == abs(coupon.betSum)
                    && coupon.bonusAccountWinSum == abs(coupon.bonusAccountBetSum) -> {
                when (coupon.betStatus) {
                    BetHistoryStatus.RETURN -> {
                        IColorVO.Attribute(OperationsR.attr.color_accent_key_100)
                    }
                    else -> {
                        winSum = IStringVO.Plain(currencyFormatter.format(coupon.winSum))
                        IColorVO.Attribute(OperationsR.attr.color_accent_positive_100)
                    }
                }
            }
            // Bet was won
            coupon.winSum > 0 -> {
                winSum = IStringVO.Plain(currencyFormatter.format(coupon.winSum))
                IColorVO.Attribute(OperationsR.attr.color_accent_positive_100)
            }
            // Bet wasn't calculated
            coupon.betStatus == BetHistoryStatus.REGISTERED -> {
                IColorVO.Attribute(OperationsR.attr.color_grey_900_100)
            }
            else -> {
                IColorVO.Attribute(OperationsR.attr.color_accent_negative_100)
            }
        }

        // The stake is always shown as an absolute value, because betSum may be stored negative.
        // isCalculated is false only for REGISTERED.
        return CouponAmountChangeState(
            stakeSum = currencyFormatter.format(abs(coupon.betSum)).asVO(),
            winSum = winSum,
            amountColor = winSumColor,
            isCalculated = coupon.betStatus != BetHistoryStatus.REGISTERED,
            isSingleCoupon = false,
            isEditAllowed = false,
            isBonusToCashRateVisible = false
        )
    }

    /**
     * Returns null when bonusAccountBetSum is exactly 0.0, so the row then has no bonus block. The
     * returned check uses the key color whatever the status is, unlike the cash block. The win
     * check reads bonusAccountWinSum rather than winSum. For example, with bonus bet 50, bonus win
     * 0, unequal cash sums and status LOSE, the block gets the negative color and no win sum.
     */
    private fun getBonusStakeState(coupon: BetHistory.BetHistoryOld): CouponAmountChangeState? {
        val bonusStakeSum = coupon.bonusAccountBetSum.takeIf { it != 0.0 } ?: return null

        var winSum: IStringVO? = null
        val winSumColor: IColorVO = when {
            // Bet was returned
            coupon.winSum == abs(coupon.betSum)
                    && coupon.bonusAccountWinSum == abs(coupon.bonusAccountBetSum) -> {
                IColorVO.Attribute(R.attr.color_accent_key_100)
            }
            // Bet was won
            coupon.bonusAccountWinSum > 0 -> {
                winSum = IStringVO.Plain(currencyFormatter.format(coupon.bonusAccountWinSum))
                IColorVO.Attribute(R.attr.color_accent_positive_100)
            }
            // Bet wasn't calculated
            coupon.betStatus == BetHistoryStatus.REGISTERED -> {
                IColorVO.Attribute(R.attr.color_grey_900_100)
            }
            else -> {
                IColorVO.Attribute(R.attr.color_accent_negative_100)
            }
        }

        // Unlike the cash block, this state turns the bonus-to-cash rate on.
        return CouponAmountChangeState(
            stakeSum = currencyFormatter.format(abs(bonusStakeSum)).asVO(),
            winSum = winSum,
            amountColor = winSumColor,
            isCalculated = coupon.betStatus != BetHistoryStatus.REGISTERED,
            isSingleCoupon = false,
            isEditAllowed = false,
            isBonusToCashRateVisible = true
        )
    }
}
