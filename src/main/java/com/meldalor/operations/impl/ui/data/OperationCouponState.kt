/*
 * Maps a coupon header's state string, its stake and its payout to one of a closed set of states,
 * each carrying the status title and colour the details show. Registered and Unregistered are open
 * coupons. Calculated groups the settled ones, so a when over it can treat every settled outcome
 * together.
 */
package com.meldalor.operations.impl.ui.data

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.operations.impl.R
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO

/** A line coupon's state in the operations' details, from the coupon header's state and sums, with its title and colour. */
sealed class OperationCouponState(val title: IStringVO, val mainColor: IColorVO) {
    object Unregistered : OperationCouponState(status(R.string.bets_bet_history_item_status_not_calculated), color(R.attr.color_grey_900_100))
    /**
     * Its title depends on the flag: the second wording when betting terms v2 is on, otherwise the
     * same text as Unregistered.
     */
    data class Registered(val useBettingTermsV2: Boolean) : OperationCouponState(
        status(if (useBettingTermsV2) R.string.bets_bet_history_item_status_not_calculated_2 else R.string.bets_bet_history_item_status_not_calculated),
        color(R.attr.color_grey_900_100)
    )

    sealed class Calculated(title: IStringVO, mainColor: IColorVO) : OperationCouponState(title, mainColor) {
        object Won : Calculated(status(R.string.bets_bet_history_item_status_won), color(R.attr.color_accent_positive_100))
        object Lost : Calculated(status(R.string.bets_bet_history_item_status_lost), color(R.attr.color_accent_negative_100))
        object Returned : Calculated(status(R.string.bets_bet_history_item_status_returned), color(R.attr.color_accent_key_100))
        object Sold : Calculated(status(R.string.bets_bet_history_item_status_sold), color(R.attr.color_accent_key_100))
        object Canceled : Calculated(status(R.string.bets_bet_history_item_status_annuled), color(R.attr.color_grey_900_100))
    }

    companion object {
        /** A settled coupon that is not sold or cancelled is won, returned or lost by what it paid back against its stake. */
        fun fromJsonValue(state: String, sum: Double, winSum: Double?, appFeatures: IAppFeatures): OperationCouponState =
            when (state) {
                "register" -> Registered(appFeatures.useBettingTermsV2)
                "unregister" -> Unregistered
                "sold" -> Calculated.Sold
                "cancel" -> Calculated.Canceled
                else -> when {
                    // Any state string not matched above is treated as settled. For example, with
                    // sum 100, a winSum of null or 0 gives Lost.
                    winSum == null || winSum <= 0.0 -> Calculated.Lost
                    // Exact Double equality: with sum 100, a winSum of 100 gives Returned, while
                    // 150 or 99.99 falls through to Won.
                    winSum == sum -> Calculated.Returned
                    else -> Calculated.Won
                }
            }
    }
}

/**
 * Wraps a string resource id.
 */
private fun status(res: Int): IStringVO = IStringVO.Resource(res)

/**
 * Wraps a theme attribute id.
 */
private fun color(attr: Int): IColorVO = IColorVO.Attribute(attr)
