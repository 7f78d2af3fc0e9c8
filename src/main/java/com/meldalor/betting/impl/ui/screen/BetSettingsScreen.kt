/*
 * Wraps a BetSettingsPayload as a dialog screen; being internal, it is reachable only inside this
 * module.
 */
package com.meldalor.betting.impl.ui.screen

import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.impl.ui.view.BetSettingsDialogFragment
import com.meldalor.navigation.api.screen.BaseDialogScreen

/** The bet settings sheet, over the screens. */
internal class BetSettingsScreen(payload: BetSettingsPayload) :
    BaseDialogScreen<BetSettingsDialogFragment, BetSettingsPayload>(payload) {

    /**
     * instantiate stores the payload in the arguments under the key "payload".
     */
    override fun getDialogFragment(payload: BetSettingsPayload) = BetSettingsDialogFragment.instantiate(payload)
}
