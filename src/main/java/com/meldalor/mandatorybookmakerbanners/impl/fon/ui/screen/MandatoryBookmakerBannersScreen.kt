/*
 * Opens the mandatory bookmaker banners as a dialog screen. The navigation base class receives the
 * payload and asks this class for the sheet fragment to show.
 */
package com.meldalor.mandatorybookmakerbanners.impl.fon.ui.screen

import com.meldalor.mandatorybookmakerbanners.api.MandatoryBookmakerBannersPayload
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.view.MandatoryBookmakerBannersDialogFragment
import com.meldalor.navigation.api.screen.BaseDialogScreen

/** The mandatory bookmaker banners, as a sheet over the screens. */
internal class MandatoryBookmakerBannersScreen(payload: MandatoryBookmakerBannersPayload) :
    BaseDialogScreen<MandatoryBookmakerBannersDialogFragment, MandatoryBookmakerBannersPayload>(payload) {

    /**
     * Hands the payload to MandatoryBookmakerBannersDialogFragment.instantiate, whose result is
     * returned as the dialog.
     */
    override fun getDialogFragment(payload: MandatoryBookmakerBannersPayload) =
        MandatoryBookmakerBannersDialogFragment.instantiate(payload)
}
