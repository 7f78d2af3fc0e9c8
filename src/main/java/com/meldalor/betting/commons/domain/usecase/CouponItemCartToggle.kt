/*
 * Turns a cart-membership flag into the cart operation that reverses it for one coupon item:
 * removal by composite quote ID when present, otherwise adding the whole item.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.coupon.api.domain.data.CouponItem
import io.reactivex.CompletableSource

internal class CouponItemCartToggle(
    private val betUC: BetUC,
    private val couponItem: CouponItem
) : (Boolean) -> CompletableSource {

    override fun invoke(isAlreadyInCart: Boolean): CompletableSource {
        return when (isAlreadyInCart) {
            true -> betUC.removeCouponItemFromCart(couponItem.compositeQuoteID)
            else -> betUC.addCouponItemToCart(couponItem)
        }
    }

}
