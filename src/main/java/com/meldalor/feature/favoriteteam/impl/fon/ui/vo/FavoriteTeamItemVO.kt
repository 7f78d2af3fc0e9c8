package com.meldalor.feature.favoriteteam.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** One row of the favourite team list: the team's name and flag, and whether the client follows it. */
data class FavoriteTeamItemVO(
    val id: Int,
    val name: String,
    val countryFlagRes: Int?,
    val isChecked: Boolean,
) : IViewObject
