package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase

import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository
import io.reactivex.Completable
import javax.inject.Inject

/** Brings the favourite teams (the config's list, the CMS names, the stored choice) up to date. */
class SyncFavoriteTeamsUC @Inject constructor(
    private val favoriteTeamsRepository: IFavoriteTeamsRepository,
) {
    fun sync(): Completable = favoriteTeamsRepository.syncAllFavoriteTeams()
}
