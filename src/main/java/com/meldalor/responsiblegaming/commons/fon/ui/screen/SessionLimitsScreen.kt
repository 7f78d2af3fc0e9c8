/*
 * Navigation entry for the session limits screen, visible only inside its module: the payload goes
 * to the superclass, and getFragment builds from the payload it receives.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.responsiblegaming.api.ui.data.SessionLimitsPayload
import com.meldalor.responsiblegaming.commons.fon.ui.view.SessionLimitsFragment

/** The session limits screen: a fresh [SessionLimitsFragment] for each payload. */
internal class SessionLimitsScreen(payload: SessionLimitsPayload) :
    AppScreen.FragmentScreen<SessionLimitsFragment, SessionLimitsPayload>(payload) {
    /**
     * Built by the fragment's instantiate factory.
     */
    override fun getFragment(payload: SessionLimitsPayload): SessionLimitsFragment =
        SessionLimitsFragment.instantiate(payload)
}
