package com.meldalor.feature.favoriteteam.api.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Single

interface ISaveFavoriteTeamIdsUC {
    /** Follows exactly the teams [ids]; the ids the subscriptions now hold, or why they could not be saved. */
    fun save(ids: List<Int>): Single<FallibleInstance<List<Int>>>
}
