/*
 * Shows the bonus info dialog as a navigation dialog screen, built from its payload.
 */
package com.meldalor.bonuses.impl.ui.screen

import com.meldalor.bonuses.api.ui.data.BonusInfoPayload
import com.meldalor.bonuses.impl.ui.view.BonusInfoDialogFragment
import com.meldalor.navigation.api.screen.BaseDialogScreen

/** The dialog about one bonus, over the screens. */
class BonusInfoScreen(payload: BonusInfoPayload) :
    BaseDialogScreen<BonusInfoDialogFragment, BonusInfoPayload>(payload) {

    /**
     * The fragment is created from the payload by BonusInfoDialogFragment.instantiate.
     */
    override fun getDialogFragment(payload: BonusInfoPayload) = BonusInfoDialogFragment.instantiate(payload)
}
