package com.meldalor.feature.favoriteteam.impl.fon.domain.repository

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import com.solrerix.ui.core.common.vo.IImageVO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The favourite teams a client can follow, the ones checked, and which checked team's flag the
 * loading placeholders show next.
 */
interface IFavoriteTeamsRepository {
    val favoriteTeamForLoaderIndex: Int?
    val rxAllFavoriteTeams: BehaviorRelay<List<FavoriteTeam>>
    val rxCheckedFavoriteTeamIds: BehaviorRelay<List<Int>>
    val rxCheckedFavoriteTeams: Observable<List<FavoriteTeam>>
    val rxCheckedFavoriteTeamFlags: Observable<List<IImageVO>>

    fun getCheckedFavoriteTeams(): List<FavoriteTeam>

    fun saveFavoriteTeamIds(ids: List<Int>): Single<FallibleInstance<List<Int>>>

    fun syncAllFavoriteTeams(): Completable

    fun incrementFavoriteTeamForLoaderIndex()
}
