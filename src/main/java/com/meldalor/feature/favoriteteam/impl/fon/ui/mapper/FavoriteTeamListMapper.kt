package com.meldalor.feature.favoriteteam.impl.fon.ui.mapper

import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import com.meldalor.feature.favoriteteam.impl.fon.ui.vo.FavoriteTeamItemVO
import javax.inject.Inject

class FavoriteTeamListMapper @Inject constructor() {
    /** The rows of [teams] in their order, checked when their id is in [selectedIds]. */
    fun mapToVO(teams: List<FavoriteTeam>, selectedIds: List<Int>): List<FavoriteTeamItemVO> =
        teams.map { team -> FavoriteTeamItemVO(team.id, team.name, team.countryFlagRes, team.id in selectedIds) }
}
