/*
 * Exposes the repository's full list of followable favourite teams to other features behind the
 * API interface.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase

import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import com.meldalor.feature.favoriteteam.api.domain.usecase.IAllFavoriteTeamsObservableUC
import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository
import io.reactivex.Observable

/** The favourite teams the client can follow, from the favourite teams repository. */
class AllFavoriteTeamsObservableUC(
    private val favoriteTeamsRepository: IFavoriteTeamsRepository
) : IAllFavoriteTeamsObservableUC {
    /**
     * Returns the behavior relay typed as an Observable, so a subscriber gets the latest list at
     * once but cannot accept values through this type.
     */
    override val rxAllFavoriteTeams: Observable<List<FavoriteTeam>>
        get() = favoriteTeamsRepository.rxAllFavoriteTeams
}
