package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.feature.favoriteteam.api.domain.usecase.ISaveFavoriteTeamIdsUC
import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository
import io.reactivex.Single

/** Saves the checked favourite teams through the favourite teams repository (kept on the device and sent to the push subscriptions). */
class SaveFavoriteTeamIdsUC(
    private val favoriteTeamsRepository: IFavoriteTeamsRepository
) : ISaveFavoriteTeamIdsUC {
    override fun save(ids: List<Int>): Single<FallibleInstance<List<Int>>> =
        favoriteTeamsRepository.saveFavoriteTeamIds(ids)
}
