/*
 * Models the banner screen as exactly one of three states: loading, failed, or showing a list of
 * banners.
 */
package com.meldalor.mandatorybookmakerbanners.impl.fon.ui.viewmodel

import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBanner

sealed class MandatoryBookmakerBannersState {

    object Loading : MandatoryBookmakerBannersState()

    object Error : MandatoryBookmakerBannersState()

    data class Content(
        val banners: List<MandatoryBookmakerBanner>
    ) : MandatoryBookmakerBannersState()
}
