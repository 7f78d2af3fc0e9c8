package com.meldalor.feature.favoriteteam.api.domain.usecase

import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import io.reactivex.Observable

interface IAllFavoriteTeamsObservableUC {
    /** Every favourite team the client can follow (nothing until the teams are known). */
    val rxAllFavoriteTeams: Observable<List<FavoriteTeam>>
}
