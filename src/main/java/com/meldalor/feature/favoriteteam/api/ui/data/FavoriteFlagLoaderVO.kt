package com.meldalor.feature.favoriteteam.api.ui.data

import com.solrerix.ui.core.common.vo.IImageVO

/** The flag of a favourite team that a loading placeholder shows, when the client has one. */
data class FavoriteFlagLoaderVO(
    val flag: IImageVO
)
