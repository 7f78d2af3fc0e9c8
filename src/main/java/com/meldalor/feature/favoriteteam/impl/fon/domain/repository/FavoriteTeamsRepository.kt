/*
 * Holds the list of selectable favourite teams and the ids the user has checked, both as relays,
 * and derives streams of the checked teams and of their flag images. syncAllFavoriteTeams builds
 * the team list from the configured teams. It takes names from a content entry where one exists,
 * adds local string and drawable resources, publishes the list, and then restores the checked ids
 * from shared preferences. saveFavoriteTeamIds sends ids to the subscription repository, then
 * persists and publishes the ids that come back. A loader index steps through the checked teams:
 * it is set to 0 when checked ids exist and advanced by incrementFavoriteTeamForLoaderIndex.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.repository

import android.content.Context
import android.content.SharedPreferences
import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import com.meldalor.feature.favoriteteam.impl.fon.R
import com.meldalor.subscription.api.network.ISubscriptionRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import javax.inject.Inject

class FavoriteTeamsRepository @Inject constructor(
    private val contentRepository: IContentRepositoryRx,
    private val context: Context,
    private val appFeatures: IAppFeatures,
    private val subscriptionRepository: ISubscriptionRepository
) : IFavoriteTeamsRepository {

    /**
     * Null means there is no checked team to step through; otherwise it is a position in the
     * checked id list.
     */
    private var teamIndexForLoader: Int? = null

    override val favoriteTeamForLoaderIndex: Int?
        get() = teamIndexForLoader

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Created without a default, so rxCheckedFavoriteTeams emits nothing until
     * syncAllFavoriteTeams publishes a list.
     */
    override val rxAllFavoriteTeams: BehaviorRelay<List<FavoriteTeam>> = BehaviorRelay.create()

    override val rxCheckedFavoriteTeamIds: BehaviorRelay<List<Int>> =
        BehaviorRelay.createDefault(emptyList())

    /**
     * The result follows the order of the full team list, not the id order, and ids with no
     * matching team are dropped. For example, teams A(1), B(2) with ids [2, 5] give [B].
     */
    override val rxCheckedFavoriteTeams: Observable<List<FavoriteTeam>> =
        Observables.combineLatest(rxAllFavoriteTeams, rxCheckedFavoriteTeamIds) { teams, ids ->
            teams.filter { team -> ids.contains(team.id) }
        }

    /**
     * Teams with no flag resource are skipped, so this list can be shorter than the checked teams
     * and its positions need not match them.
     */
    override val rxCheckedFavoriteTeamFlags: Observable<List<IImageVO>> =
        rxCheckedFavoriteTeams.map { teams ->
            teams.mapNotNull { team ->
                IImageVO.Resource(
                    team.countryFlagRes ?: return@mapNotNull null
                )
            }
        }

    /**
     * Synchronous snapshot using the same filter as rxCheckedFavoriteTeams; it returns an empty
     * list while either relay has no value.
     */
    override fun getCheckedFavoriteTeams(): List<FavoriteTeam> {
        val ids = rxCheckedFavoriteTeamIds.value ?: return emptyList()
        val teams = rxAllFavoriteTeams.value ?: return emptyList()
        return teams.filter { ids.contains(it.id) }
    }

    /**
     * What gets stored and published is the id list returned by the subscription call, not the ids
     * passed in. Errors in the chain, including ones thrown while writing preferences, are turned
     * into a failed FallibleInstance by onErrorReturn, so callers check the instance rather than
     * handling an Rx error.
     */
    override fun saveFavoriteTeamIds(ids: List<Int>): Single<FallibleInstance<List<Int>>> {
        return subscriptionRepository.subscribeToTeamIds(ids)
            .mapInstance { resultIds ->
                sharedPreferences.edit()
                    .putStringSet(IDS_KEY, resultIds.map { it.toString() }.toSet())
                    .apply()
                // Stored as a string set, so order and duplicates are lost when the ids are
                // reloaded by initCheckedFavoriteTeamIds.
                rxCheckedFavoriteTeamIds.accept(resultIds)

                resultIds.asFallibleInstance()
            }
            .doOnSuccess {
                // Restarts rotation at the first checked team when the result holds a non-empty
                // list; any other result sets the index to null.
                teamIndexForLoader =
                    if (it.getInstanceOrNull()?.isNotEmpty() == true) 0 else null
            }
            .onErrorReturn { t -> t.asFallibleInstance() }
    }

    override fun syncAllFavoriteTeams(): Completable {
        // When the feature is off, the Completable finishes without publishing anything, so the
        // checked-team streams stay silent.
        return if (appFeatures.favoriteTeams.isEnabled.not()) {
            Completable.complete()
        } else {
            // Content names override configured names by team id, and a config team missing from
            // the map keeps its own name. Only configured teams appear in the list.
            Singles.zip(
                getWcTeamsMap(),
                Single.just(appFeatures.favoriteTeams.teams)
            ) { wcTeamsMap, configTeams ->
                configTeams.map { cfgTeam ->
                    FavoriteTeam(
                        id = cfgTeam.id,
                        name = wcTeamsMap[cfgTeam.id]?.name ?: cfgTeam.name,
                        nativeNameRes = mapTeamIdToNativeNameRes(cfgTeam.id),
                        countryFlagRes = mapTeamIdToFlagRes(cfgTeam.id)
                    )
                }
            }
                .doOnSuccess { teams ->
                    rxAllFavoriteTeams.accept(teams)
                    // Runs after the list is published, so restored ids combine with teams at
                    // once. It also overwrites any ids published before the sync.
                    initCheckedFavoriteTeamIds()
                }
                .ignoreElement()
        }
    }

    /**
     * Wraps to the start after the last checked team. With 3 checked ids, index 1 becomes 2 and
     * index 2 becomes 0. It does nothing when there are no checked ids or the index is null.
     */
    override fun incrementFavoriteTeamForLoaderIndex() {
        val limit = rxCheckedFavoriteTeamIds.value?.size
        val index = teamIndexForLoader
        if (limit == null || limit <= 0 || index == null) return

        teamIndexForLoader = if (index < (limit - 1)) index + 1 else 0
    }

    // Only entries with a team id, a caption and a region id are taken.
    private fun getWcTeamsMap(): Single<Map<Int, WCTeam>> =
        contentRepository.getEntryByAlias("euro-2024", "Content.Championat")
            .map {
                // A failed content lookup yields an empty map, so every team keeps its configured
                // name.
                when (it) {
                    is FallibleInstance.Error -> emptyMap()
                    is FallibleInstance.Success -> (it.instance.toNullable()
                        ?.get("teams") as? List<*>)
                        ?.mapNotNull { (it as Map<*, *>)["object"] as? Map<*, *> }
                        ?.mapNotNull {
                            // Numbers are expected as Double and truncated to Int; a value of any
                            // other type fails the cast and the entry is skipped.
                            val id = (it["teamId"] as? Double)?.toInt()
                            val name = it["caption"] as? String
                            val regionId = (it["regionId"] as? Double)?.toInt()

                            if (id != null && name != null && regionId != null) id to WCTeam(
                                id,
                                name
                            )
                            else null
                        }
                        ?.toMap()
                        .orEmpty()
                }
            }

    private data class WCTeam(val id: Int, val name: String)

    /**
     * If the key has never been written, nothing is published and the loader index is left as it
     * was.
     */
    private fun initCheckedFavoriteTeamIds() {
        sharedPreferences.getStringSet(IDS_KEY, null)
            ?.map { Integer.parseInt(it) }
            ?.let { ids ->
                rxCheckedFavoriteTeamIds.accept(ids)
                if (ids.isNotEmpty()) teamIndexForLoader = 0
            }
    }

    /**
     * Ids not listed give null and the team has no native name; this table uses the same ids as
     * mapTeamIdToFlagRes.
     */
    private fun mapTeamIdToNativeNameRes(id: Int): Int? = when (id) {
        436684 -> R.string.korea
        436685 -> R.string.japan
        436803 -> R.string.qatar
        436855 -> R.string.ghana
        436868 -> R.string.tunisia
        436877 -> R.string.saudi_arabia
        436879 -> R.string.usa
        436885 -> R.string.cameroon
        436889 -> R.string.senegal
        436891 -> R.string.morocco
        437321 -> R.string.canada
        437418 -> R.string.mexico
        437419 -> R.string.wales
        437639 -> R.string.costa_rica
        438489 -> R.string.ecuador
        438627 -> R.string.switzerland
        438686 -> R.string.iran
        459200 -> R.string.belgium
        459212 -> R.string.spain
        459435 -> R.string.uruguay
        459437 -> R.string.brazil
        459838 -> R.string.australia
        489179 -> R.string.netherlands
        489182 -> R.string.france
        489188 -> R.string.denmark
        489272 -> R.string.germany
        527385 -> R.string.croatia
        581640 -> R.string.england
        581647 -> R.string.poland
        581652 -> R.string.serbia
        581657 -> R.string.portugal
        589427 -> R.string.argentina
        else -> null
    }

    /**
     * Ids not listed give null, which drops the team from rxCheckedFavoriteTeamFlags.
     */
    private fun mapTeamIdToFlagRes(id: Int): Int? = when (id) {
        436684 -> R.drawable.korea
        436685 -> R.drawable.japan
        436803 -> R.drawable.qatar
        436855 -> R.drawable.ghana
        436868 -> R.drawable.tunisia
        436877 -> R.drawable.saudi_arabia
        436879 -> R.drawable.usa
        436885 -> R.drawable.cameroon
        436889 -> R.drawable.senegal
        436891 -> R.drawable.morocco
        437321 -> R.drawable.canada
        437418 -> R.drawable.mexico
        437419 -> R.drawable.wales
        437639 -> R.drawable.costa_rica
        438489 -> R.drawable.ecuador
        438627 -> R.drawable.switzerland
        438686 -> R.drawable.iran
        459200 -> R.drawable.belgium
        459212 -> R.drawable.spain
        459435 -> R.drawable.uruguay
        459437 -> R.drawable.brazil
        459838 -> R.drawable.australia
        489179 -> R.drawable.netherlands
        489182 -> R.drawable.france
        489188 -> R.drawable.denmark
        489272 -> R.drawable.germany
        527385 -> R.drawable.croatia
        581640 -> R.drawable.england
        581647 -> R.drawable.poland
        581652 -> R.drawable.serbia
        581657 -> R.drawable.portugal
        589427 -> R.drawable.argentina
        else -> null
    }

    /**
     * Changing either name makes selections saved under the old name unreadable.
     */
    companion object {
        private const val PREF_NAME = "FAV_TEAM_PREFERENCES"
        private const val IDS_KEY = "IDS_KEY"
    }
}
