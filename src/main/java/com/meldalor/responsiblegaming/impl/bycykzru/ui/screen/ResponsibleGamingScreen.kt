/*
 * Maps a responsible gaming payload to the fragment that shows it.
 */
package com.meldalor.responsiblegaming.impl.bycykzru.ui.screen

import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.responsiblegaming.impl.bycykzru.ui.view.ResponsibleGamingFragment

/** The responsible gaming screen: a fresh [ResponsibleGamingFragment] for each payload. */
internal class ResponsibleGamingScreen(payload: ResponsibleGamingPayload) :
    AppScreen.FragmentScreen<ResponsibleGamingFragment, ResponsibleGamingPayload>(payload) {
    /**
     * The fragment is built from the payload passed to this method, through the fragment's own
     * instantiate factory.
     */
    override fun getFragment(payload: ResponsibleGamingPayload): ResponsibleGamingFragment =
        ResponsibleGamingFragment.instantiate(payload)
}
