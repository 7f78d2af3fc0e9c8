/*
 * Maps the old deposit limits payload to the orchestrator fragment that hosts the process pages,
 * for the navigation layer to show.
 */
package com.meldalor.process.android.depositlimits.ui.screen

import com.meldalor.core.commons.payload.DepositLimitsPayloadDeprecated
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.process.android.depositlimits.ui.view.orchestrator.DepositLimitsOrchestratorFragmentDeprecated

/** The old deposit limits screen: the deposit limits process's host with its pages. */
internal class DepositLimitsScreenDeprecated(payload: DepositLimitsPayloadDeprecated) :
    AppScreen.FragmentScreen<DepositLimitsOrchestratorFragmentDeprecated, DepositLimitsPayloadDeprecated>(payload) {
    /**
     * Each call builds a new fragment through its instantiate factory and passes the payload in.
     */
    override fun getFragment(payload: DepositLimitsPayloadDeprecated): DepositLimitsOrchestratorFragmentDeprecated =
        DepositLimitsOrchestratorFragmentDeprecated.instantiate(payload)
}
