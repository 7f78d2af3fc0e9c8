package com.meldalor.feature.favoriteteam.api.domain.usecase

import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import io.reactivex.Observable

/** The favourite teams the user has checked, as they change. */
interface ICheckedFavoriteTeamsObservableUC {
    val rxCheckedFavoriteTeams: Observable<List<FavoriteTeam>>
}
