/*
 * Lets navigation open the promo page from a PromoPayload; getFragment delegates to
 * PromoFragment.instantiate, which stores the payload in the fragment's arguments.
 */
package com.meldalor.feature.promo.impl.ui.screen

import com.meldalor.feature.promo.impl.ui.view.PromoFragment
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.promo.api.ui.data.PromoPayload

/** The promo page: a fresh [PromoFragment] for each payload. */
internal class PromoScreen(payload: PromoPayload) : AppScreen.FragmentScreen<PromoFragment, PromoPayload>(payload) {
    override fun getFragment(payload: PromoPayload): PromoFragment = PromoFragment.instantiate(payload)
}
