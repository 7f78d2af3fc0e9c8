/*
 * Navigation entry for the marketing settings screen: the router gets it with a payload, and
 * getFragment builds the fragment from that same payload through
 * MarketingSettingsFragment.instantiate.
 */
package com.meldalor.feature.settings.impl.fon.ui.screen

import com.meldalor.feature.settings.impl.fon.ui.view.MarketingSettingsFragment
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload

class MarketingSettingsScreen(payload: MarketingSettingsPayload) :
    AppScreen.FragmentScreen<MarketingSettingsFragment, MarketingSettingsPayload>(payload) {

    override fun getFragment(payload: MarketingSettingsPayload): MarketingSettingsFragment =
        MarketingSettingsFragment.instantiate(payload)
}
