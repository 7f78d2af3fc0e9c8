/*
 * Navigation target for the help-centre search, turning its payload into a new search fragment
 * whenever one is asked for.
 */
package com.meldalor.feature.helpcenter.impl.screen

import com.meldalor.feature.helpcenter.impl.data.HelpCenterSearchPayload
import com.meldalor.feature.helpcenter.impl.view.HelpCenterSearchFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The help centre's search: a fresh [HelpCenterSearchFragment] for each payload. */
internal class HelpCenterSearchScreen(payload: HelpCenterSearchPayload) :
    AppScreen.FragmentScreen<HelpCenterSearchFragment, HelpCenterSearchPayload>(payload) {
    /**
     * The class is internal, so only this module can build this screen.
     */
    override fun getFragment(payload: HelpCenterSearchPayload): HelpCenterSearchFragment =
        HelpCenterSearchFragment.instantiate(payload)
}
