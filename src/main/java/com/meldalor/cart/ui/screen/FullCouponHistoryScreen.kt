/*
 * Navigation screen that shows the full coupon history as a fragment built from its payload.
 */
package com.meldalor.cart.ui.screen

import com.meldalor.history.api.ui.data.FullCouponHistoryPayload
import com.meldalor.history.impl.ui.view.FullCouponHistoryFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The coupon history list: a fresh [FullCouponHistoryFragment] for each payload. */
internal class FullCouponHistoryScreen(payload: FullCouponHistoryPayload) :
    AppScreen.FragmentScreen<FullCouponHistoryFragment, FullCouponHistoryPayload>(payload) {
    /**
     * Creates a new fragment through FullCouponHistoryFragment.instantiate, passing the payload.
     */
    override fun getFragment(payload: FullCouponHistoryPayload): FullCouponHistoryFragment =
        FullCouponHistoryFragment.instantiate(payload)
}
