package com.meldalor.feature.favoriteteam.impl.fon.ui.data

import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteFlagLoaderVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository
import com.solrerix.ui.core.common.vo.IImageVO
import javax.inject.Inject

/**
 * Each loading placeholder shows the flag of the next checked favourite team, in turn. A fan theme
 * shows its own loader, so it gets no flag; nor does a client without checked teams.
 */
class FavoriteFlagLoaderProvider @Inject constructor(
    private val repository: IFavoriteTeamsRepository,
    private val themeManager: IThemeManager
) : IFavoriteFlagLoaderProvider {

    override fun getNextFlagLoaderVO(): FavoriteFlagLoaderVO? {
        if (AppTheme.values().any { it.isFanTheme && it.id == themeManager.themeId }) return null
        val index = repository.favoriteTeamForLoaderIndex ?: return null
        val flag = repository.getCheckedFavoriteTeams().getOrNull(index)?.countryFlagRes
        repository.incrementFavoriteTeamForLoaderIndex()
        return flag?.let { FavoriteFlagLoaderVO(IImageVO.Resource(it)) }
    }
}
