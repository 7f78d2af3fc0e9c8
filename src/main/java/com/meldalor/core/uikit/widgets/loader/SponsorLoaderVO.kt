package com.meldalor.core.uikit.widgets.loader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.sponsorlogo.data.SponsorLogo
import com.solrerix.ui.core.common.vo.IViewObjectV2

/**
 * A whole-screen loader: the favourite-team loader when there is one, else the styled loader, and
 * the sponsor's logo under it.
 */
data class SponsorLoaderVO(
    override val id: String = "SponsorLoaderVO",
    val styledLoaderVO: StyledLoaderVO,
    val favouriteTeamLoaderVO: AnimatedLoaderVO? = null,
    val sponsorLogo: SponsorLogo? = SponsorLogo.Empty,
) : IViewObject, IViewObjectV2
