/*
 * Closed set of four stateless betting modes, each a singleton object.
 */
package com.meldalor.betting.api.domain.data

sealed class BetMode {

    object None : BetMode()

    object Single : BetMode()

    object Coupon : BetMode()

    object ReadyForCoupon : BetMode()
}
