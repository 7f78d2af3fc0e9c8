/*
 * Wraps a password recovery payload as a navigation screen whose fragment is built from that
 * payload whenever the navigator asks for it.
 */
package com.solrerix.ui.password_recovery.impl.main

import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2

/** Password recovery V2: a fresh [PasswordRecoveryMainFragment] for each payload. */
internal class PasswordRecoveryMainScreen(payload: PasswordRecoveryPayloadV2) :
    AppScreen.FragmentScreen<PasswordRecoveryMainFragment, PasswordRecoveryPayloadV2>(payload) {
    /**
     * Hands the payload unchanged to instantiate.
     */
    override fun getFragment(payload: PasswordRecoveryPayloadV2): PasswordRecoveryMainFragment =
        PasswordRecoveryMainFragment.instantiate(payload)
}
