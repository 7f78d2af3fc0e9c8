/*
 * Navigation screen for a promo's web page: it holds a PromosWebPayload and, when the navigator
 * asks, builds a PromosWebFragment from that same payload.
 */
package com.meldalor.loyalty.impl.fon.ui.screen

import com.meldalor.loyalty.api.ui.data.PromosWebPayload
import com.meldalor.loyalty.impl.fon.ui.view.PromosWebFragment
import com.meldalor.navigation.api.screen.AppScreen

internal class PromosWebScreen(payload: PromosWebPayload) :
    AppScreen.FragmentScreen<PromosWebFragment, PromosWebPayload>(payload) {

    override fun getFragment(payload: PromosWebPayload): PromosWebFragment = PromosWebFragment.instantiate(payload)
}
