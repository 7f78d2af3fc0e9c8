package com.meldalor.betting.api.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.BetSellState
import com.meldalor.betting.api.domain.data.BetSellStatus
import com.meldalor.betting.api.ui.event.BetSellIncomingUiEvent
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.coupon.api.domain.data.CouponKind
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Selling a coupon (cash-out): the confirmation asked of the user, the sale's progress, and how a
 * changed sell price is taken.
 */
interface IBetSellUC {
    /** The sale running or last ended; empty when none. */
    val rxCouponSellStatus: Observable<Optional<BetSellStatus>>

    /** What the sale dialog shows. */
    val rxCouponSellState: Observable<BetSellState>

    /** The marker of the coupon being sold, while a sale runs. */
    val rxCouponSellInProgress: Observable<Optional<String>>

    val rxBetSellChangeOption: Observable<BetSellChangeOption>
    val actualBetSellChangeOption: BetSellChangeOption

    /** Asks the user to confirm selling the coupon [marker] for [amount]. */
    fun startCouponSell(marker: String, amount: Double, couponKind: CouponKind)

    fun cancelCouponSell()

    /** Stores in the bet settings how a changed sell price is taken. */
    fun couponSellChangeToggle(change: BetSellChangeOption): Completable

    fun handleUiEvent(event: BetSellIncomingUiEvent): Completable
}
