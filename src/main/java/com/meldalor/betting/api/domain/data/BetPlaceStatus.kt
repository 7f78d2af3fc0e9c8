/*
 * Models each state that placing a bet can report, as a sealed hierarchy so a `when` over it can
 * cover every case. Every state carries the coupon that was submitted. The `isTerminal` flag
 * separates intermediate states from final outcomes: `Begin`, the three `Delay*` states,
 * `RegIdReceived` and `ErrorDelay` pass false, and every other state passes true.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.data.IncomingCoupon
import com.meldalor.core.api.data.IErrorData

import java.io.Serializable

/**
 * Each subclass passes a constant here, so `isTerminal` depends only on the kind of status and
 * never on its field values.
 */
sealed class BetPlaceStatus(val isTerminal: Boolean) : Serializable {
    abstract val originalCoupon: Coupon

    /**
     * `Begin` is not a data class, so its equality is by identity: two `Begin` instances built
     * from the same coupon compare unequal.
     */
    class Begin(override val originalCoupon: Coupon) : BetPlaceStatus(false)

    data class DelayBegin(
        override val originalCoupon: Coupon,
        val attempt: Int,
        val delay: Long
    ) : BetPlaceStatus(false)

    data class DelayInProgress(
        override val originalCoupon: Coupon,
        val attempt: Int,
        val delayRemaining: Long
    ) : BetPlaceStatus(false)

    data class DelayEnd(override val originalCoupon: Coupon, val attempt: Int) :
        BetPlaceStatus(false)

    data class RegIdReceived(override val originalCoupon: Coupon, val regId: Long) :
        BetPlaceStatus(false)

    data class StakeOutOfLimits(
        override val originalCoupon: Coupon,
        val coupon: IncomingCoupon,
        val errorMessage: String
    ) : BetPlaceStatus(true)

    data class Success(
        override val originalCoupon: Coupon,
        val coupon: IncomingCoupon,
        val clientSaldo: Double?,
        val bonusClientSaldo: Double?,
        val regId: String?
    ) : BetPlaceStatus(true)

    data class Failure(
        override val originalCoupon: Coupon,
        val errorData: IErrorData
    ) : BetPlaceStatus(true)

    data class CouponChange(
        override val originalCoupon: Coupon,
        val change: IncomingCoupon
    ) : BetPlaceStatus(true)

    data class InsufficientFunds(
        override val originalCoupon: Coupon,
        val errorData: IErrorData
    ) : BetPlaceStatus(true)

    /**
     * The `couponErrorData` and `coupon` fields are optional and sit beside the required
     * `errorData`, so consumers must handle them being null.
     */
    data class Error(
        override val originalCoupon: Coupon,
        val errorData: IErrorData,
        val couponErrorData: IErrorData?,
        val coupon: IncomingCoupon?
    ) : BetPlaceStatus(true)

    data class TimeoutViolation(
        override val originalCoupon: Coupon,
        val availableIn: Long
    ) : BetPlaceStatus(true)

    /**
     * `ErrorDelay` is non-terminal, unlike `Error`, and carries only an attempt count.
     */
    data class ErrorDelay(override val originalCoupon: Coupon, val attempt: Int) :
        BetPlaceStatus(false)

    data class ResultUnknown(
        override val originalCoupon: Coupon,
        val errorData: IErrorData,
        val coupon: IncomingCoupon?
    ) : BetPlaceStatus(true)
}
