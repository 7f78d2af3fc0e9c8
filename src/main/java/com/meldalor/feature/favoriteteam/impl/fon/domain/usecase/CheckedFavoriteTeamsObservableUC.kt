/*
 * Exposes the repository's stream of checked favourite teams behind the API interface.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase

import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamsObservableUC
import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository
import io.reactivex.Observable

/** The checked favourite teams, from the favourite teams repository. */
class CheckedFavoriteTeamsObservableUC(
    private val favoriteTeamsRepository: IFavoriteTeamsRepository
) : ICheckedFavoriteTeamsObservableUC {
    /**
     * Read through a getter each time, so it returns whatever stream the repository holds at that
     * moment.
     */
    override val rxCheckedFavoriteTeams: Observable<List<FavoriteTeam>>
        get() = favoriteTeamsRepository.rxCheckedFavoriteTeams
}
