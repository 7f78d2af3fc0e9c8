package com.solrerix.ui.about.impl

import com.solrerix.ui.about.api.AboutPayloadV2
import com.meldalor.navigation.api.screen.AppScreen

/** The about screen: a fresh [AboutFragment] for each payload. */
class AboutScreenV2(payload: AboutPayloadV2) : AppScreen.FragmentScreen<AboutFragment, AboutPayloadV2>(payload) {
    override fun getFragment(payload: AboutPayloadV2): AboutFragment = AboutFragment.instantiate(payload)
}
