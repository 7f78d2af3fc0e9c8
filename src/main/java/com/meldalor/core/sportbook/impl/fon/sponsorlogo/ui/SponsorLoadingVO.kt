package com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.sponsorlogo.data.SponsorLogo
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteFlagLoaderVO
import com.meldalor.core.api.appinfo.AppVariant

/**
 * A loading placeholder with the sponsor logo (or a fan theme's logo) and, when the client has
 * favourite teams, one of their flags.
 */
data class SponsorLoadingVO(
    val id: String? = null,
    val sponsorLogo: SponsorLogo?,
    val appVariant: AppVariant,
    val isCompact: Boolean = false,
    val flagLoaderVO: FavoriteFlagLoaderVO?,
) : IViewObject
