package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase

import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamIdsObservableUC
import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository
import io.reactivex.Observable

/** The ids of the checked favourite teams, from the favourite teams repository. */
class CheckedFavoriteTeamIdsObservableUC(
    private val favoriteTeamsRepository: IFavoriteTeamsRepository
) : ICheckedFavoriteTeamIdsObservableUC {
    override val rxCheckedFavoriteTeamIds: Observable<List<Int>>
        get() = favoriteTeamsRepository.rxCheckedFavoriteTeamIds
}
