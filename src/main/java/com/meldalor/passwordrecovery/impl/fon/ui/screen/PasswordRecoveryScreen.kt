/*
 * Wraps the password recovery in a fragment screen. FragmentScreen holds the payload, and
 * getFragment turns it into the orchestrator fragment that hosts the recovery pages.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.passwordrecovery.api.ui.data.PasswordRecoveryPayload
import com.meldalor.passwordrecovery.impl.fon.ui.view.orchestrator.PasswordRecoveryOrchestratorFragment

/** The password recovery screen: the recovery process's host with its pages. */
internal class PasswordRecoveryScreen(payload: PasswordRecoveryPayload) :
    AppScreen.FragmentScreen<PasswordRecoveryOrchestratorFragment, PasswordRecoveryPayload>(payload) {
    /**
     * Each call builds a new orchestrator fragment from the given payload, including whether the
     * recovery began with a mandatory change.
     */
    override fun getFragment(payload: PasswordRecoveryPayload): PasswordRecoveryOrchestratorFragment =
        PasswordRecoveryOrchestratorFragment.instantiate(payload)
}
