/*
 * Opens the password change as a fragment screen whose host fragment is made from the payload
 * handed to getFragment.
 */
package com.meldalor.passwordchange.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.passwordchange.api.ui.data.PasswordChangePayload
import com.meldalor.passwordchange.impl.fon.ui.view.orchestrator.PasswordChangeOrchestratorFragment

/** The password change screen: the password change process's host with its pages. */
internal class PasswordChangeScreen(payload: PasswordChangePayload) :
    AppScreen.FragmentScreen<PasswordChangeOrchestratorFragment, PasswordChangePayload>(payload) {
    /**
     * The payload, with its mandatory flag, goes on to the host fragment.
     */
    override fun getFragment(payload: PasswordChangePayload): PasswordChangeOrchestratorFragment =
        PasswordChangeOrchestratorFragment.instantiate(payload)
}
