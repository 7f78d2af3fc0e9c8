/*
 * Navigation entry for the deposit limits screen: the payload, with its isMandatory flag, is
 * passed to the superclass, and getFragment builds from the payload it receives.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.responsiblegaming.api.ui.data.DepositLimitsPayload
import com.meldalor.responsiblegaming.commons.fon.ui.view.DepositLimitsFragment

/** The deposit limits screen: a fresh [DepositLimitsFragment] for each payload. */
class DepositLimitsScreen(payload: DepositLimitsPayload) :
    AppScreen.FragmentScreen<DepositLimitsFragment, DepositLimitsPayload>(payload) {
    /**
     * Built by the fragment's own instantiate factory with that payload.
     */
    override fun getFragment(payload: DepositLimitsPayload): DepositLimitsFragment =
        DepositLimitsFragment.instantiate(payload)
}
