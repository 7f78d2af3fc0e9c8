/*
 * Navigation target for the help centre itself, turning its payload into a new fragment whenever
 * one is asked for.
 */
package com.meldalor.feature.helpcenter.impl.screen

import com.meldalor.feature.helpcenter.impl.view.HelpCenterFragment
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.navigation.api.screen.AppScreen

/** The help centre: a fresh [HelpCenterFragment] for each payload. */
class HelpCenterScreen(payload: HelpCenterPayload) :
    AppScreen.FragmentScreen<HelpCenterFragment, HelpCenterPayload>(payload) {
    /**
     * Built through the fragment's instantiate factory.
     */
    override fun getFragment(payload: HelpCenterPayload): HelpCenterFragment =
        HelpCenterFragment.instantiate(payload)
}
