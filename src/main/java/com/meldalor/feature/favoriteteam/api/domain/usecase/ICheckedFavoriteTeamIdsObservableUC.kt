package com.meldalor.feature.favoriteteam.api.domain.usecase

import io.reactivex.Observable

interface ICheckedFavoriteTeamIdsObservableUC {
    /** The ids of the teams the client follows. */
    val rxCheckedFavoriteTeamIds: Observable<List<Int>>
}
