/*
 * Serves team and tournament logos from in-memory Guava caches, and asks ILineMobileDataSource
 * only for ids that have no cache entry. Each lookup first splits the requested ids into cached
 * logos and missing ids inside Single.fromCallable. If anything is missing, it fetches those ids,
 * records each one as WithLogo or NoLogo, and merges the fetched map with the cached one.
 * getActualTeamLogos fills the team cache from an "actual" request without reading it, which warms
 * later getLogosByTeamIds calls. Data source errors are returned as Resource.Failure values, not
 * as error signals.
 */
package com.meldalor.core.sportbook.commons.logo

import com.meldalor.core.api.data.Resource
import com.meldalor.core.sportbook.api.logo.ILogoRepository
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.logo.data.TournamentLogo
import com.meldalor.core.sportbook.commons.network.linemobile.ILineMobileDataSource
import com.meldalor.core.sportbook.commons.network.linemobile.query.LogosResponse
import com.google.common.cache.CacheBuilder
import io.reactivex.Single
import timber.log.Timber
import javax.inject.Inject

class LogoRepository @Inject constructor(
    private val lineMobileDataSource: ILineMobileDataSource
) : ILogoRepository {

    /**
     * Maps a team id to a cache entry, where NoLogo records that the server had no logo so the id
     * is not requested again. Soft values let the JVM drop entries under memory pressure, after
     * which those ids count as missing and are fetched anew.
     */
    private val teamLogosCache = CacheBuilder.newBuilder().softValues().build<Int, TeamLogoCache>()

    override fun getLogosByTeamIds(teamIds: Collection<Int>): Single<Resource<Map<Int, TeamLogo>>> {
        return getByIdsLogos(teamIds)
    }

    /**
     * Requests every team the server lists under the ACTUAL request name, passing no ids, and
     * returns those that have a logo. Each listed team is written to the cache as WithLogo or
     * NoLogo, overwriting older entries, so this call also refreshes what getLogosByTeamIds
     * serves.
     */
    override fun getActualTeamLogos(): Single<Resource<Map<Int, TeamLogo>>> {
        return lineMobileDataSource
            .logos(LogoTeamsRequestType.ACTUAL.requestName, emptyList())
            .map { response: LogosResponse ->
                val teamLogos = HashMap<Int, TeamLogo>()
                response.teams?.forEach { (key, _) ->
                    val teamId = key.toIntOrNull() ?: return@forEach
                    val logo = response.getLogoUrlByTeamId(teamId)
                    val cache = if (logo == null) {
                        TeamLogoCache.NoLogo
                    } else {
                        teamLogos[teamId] = logo
                        TeamLogoCache.WithLogo(logo)
                    }

                    teamLogosCache.put(teamId, cache)
                }

                // The cast widens Success to Resource so that onErrorReturn can supply a Failure
                // of the same type.
                Resource.Success(teamLogos.toMap(), Resource.Source.ACTIVE) as Resource<Map<Int, TeamLogo>>
            }
            .doOnError { e -> Timber.e(e, "Error performing request") }
            .onErrorReturn { Resource.Failure(it) }
    }

    /**
     * Example: for ids 1, 2 and 3, where 1 is cached WithLogo, 2 is cached NoLogo and 3 has no
     * entry, only 3 is requested. The result holds 1 and, if the server returns one, 3, while 2 is
     * left out.
     */
    private fun getByIdsLogos(teamIds: Collection<Int>): Single<Resource<Map<Int, TeamLogo>>> {
        return Single
            .fromCallable {
                val teamLogos = HashMap<Int, TeamLogo>()
                val missingLogos = HashSet<Int>()

                teamIds.forEach { _teamId ->
                    val teamId = _teamId.toInt()
                    when (val cached = teamLogosCache.getIfPresent(teamId)) {
                        null -> {
                            missingLogos.add(teamId)
                        }

                        is TeamLogoCache.WithLogo -> {
                            teamLogos[teamId] = cached.logo
                        }

                        // A known absence adds nothing to the result and triggers no request.
                        TeamLogoCache.NoLogo -> {}
                    }
                }

                TeamLogosInfo(
                    cachedLogos = teamLogos,
                    missingLogos = missingLogos,
                )
            }
            .flatMap { logosInfo ->
                if (logosInfo.missingLogos.isEmpty()) {
                    // Every id was answered by the cache, so no network call is made.
                    Single.just(
                        Resource.Success(
                            logosInfo.cachedLogos,
                            Resource.Source.ACTIVE
                        ) as Resource<Map<Int, TeamLogo>>
                    )
                } else {
                    // Only ids with no cache entry at all are sent, under the BY_IDS request name.
                    lineMobileDataSource
                        .logos(LogoTeamsRequestType.BY_IDS.requestName, logosInfo.missingLogos)
                        .map { response: LogosResponse ->
                            if (response.isSuccess) {
                                val teamLogos = HashMap<Int, TeamLogo>()
                                // Logos are read from the response for all requested ids, not just
                                // the missing ones, but only missing ids are written to the cache
                                // below.
                                teamIds.forEach { _teamId ->
                                    val teamId = _teamId.toInt()
                                    val logo = response.getLogoUrlByTeamId(teamId)
                                    if (logo != null) {
                                        teamLogos[teamId] = logo
                                    }
                                }

                                val logos = teamLogos.toMap()
                                // Each missing id is cached, as NoLogo when the response had no
                                // logo for it, so a successful response stops repeat requests for
                                // those ids until the entry is evicted.
                                logosInfo.missingLogos.forEach { _teamId ->
                                    val teamId = _teamId.toInt()
                                    val logo = logos[teamId]
                                    if (logo == null) {
                                        teamLogosCache.put(teamId, TeamLogoCache.NoLogo)
                                    } else {
                                        teamLogosCache.put(teamId, TeamLogoCache.WithLogo(logo))
                                    }
                                }

                                // On duplicate keys the right-hand map wins. A cached logo
                                // therefore takes precedence over a newly returned one for the
                                // same id.
                                Resource.Success(
                                    logos + logosInfo.cachedLogos,
                                    Resource.Source.ACTIVE
                                ) as Resource<Map<Int, TeamLogo>>
                            } else {
                                // When the response reports failure, the missing ids stay uncached
                                // and the result holds only cached logos, still as Success, so the
                                // next call requests those ids again.
                                Resource.Success(
                                    logosInfo.cachedLogos,
                                    Resource.Source.ACTIVE
                                ) as Resource<Map<Int, TeamLogo>>
                            }
                        }
                        .doOnError { e -> Timber.e(e, "Error performing request; teamIds.size=${teamIds.size}") }
                        .onErrorReturn { Resource.Failure(it) }
                }
            }
    }

    /**
     * NoLogo is a single shared object, which is why the when branches match it by equality rather
     * than with is.
     */
    sealed class TeamLogoCache {
        object NoLogo : TeamLogoCache()
        data class WithLogo(val logo: TeamLogo) : TeamLogoCache()
    }

    /**
     * Carries the outcome of the cache pass: logos already known, and ids with no cache entry that
     * must be fetched.
     */
    private data class TeamLogosInfo(
        val cachedLogos: Map<Int, TeamLogo>,
        val missingLogos: Set<Int>,
    )

    /**
     * Tournament counterpart of teamLogosCache, with the same soft-value eviction.
     */
    private val tournamentLogosCache = CacheBuilder.newBuilder().softValues().build<Int, TournamentLogoCache>()

    /**
     * Follows the same path as getByIdsLogos, but fetches through logosByTournamentIds and reads
     * results with getLogoUrlByTournamentId. Errors here become Failure without being logged.
     */
    override fun getLogosByTournamentIds(tournamentIds: Collection<Int>): Single<Resource<Map<Int, TournamentLogo>>> {
        return Single
            .fromCallable {
                val tournamentLogos = HashMap<Int, TournamentLogo>()
                val missingLogos = HashSet<Int>()
                tournamentIds.forEach { _tournamentId ->
                    val tournamentId = _tournamentId.toInt()
                    when (val cached = tournamentLogosCache.getIfPresent(tournamentId)) {
                        null -> {
                            missingLogos.add(tournamentId)
                        }

                        is TournamentLogoCache.WithLogo -> {
                            tournamentLogos[tournamentId] = cached.logo
                        }

                        TournamentLogoCache.NoLogo -> {}
                    }
                }

                TournamentLogosInfo(
                    cachedLogos = tournamentLogos,
                    missingLogos = missingLogos,
                )
            }
            .flatMap { logosInfo ->
                if (logosInfo.missingLogos.isEmpty()) {
                    Single.just(
                        Resource.Success(
                            logosInfo.cachedLogos,
                            Resource.Source.ACTIVE
                        ) as Resource<Map<Int, TournamentLogo>>
                    )
                } else {
                    lineMobileDataSource
                        .logosByTournamentIds(logosInfo.missingLogos)
                        .map { response: LogosResponse ->
                            if (response.isSuccess) {
                                val tournamentLogos = HashMap<Int, TournamentLogo>()
                                tournamentIds.forEach { _id ->
                                    val id = _id.toInt()
                                    val logo = response.getLogoUrlByTournamentId(id)
                                    if (logo != null) {
                                        tournamentLogos[id] = logo
                                    }
                                }

                                val logos = tournamentLogos.toMap()
                                // As with teams, only ids that were missing get cached, including
                                // NoLogo for those the response left out.
                                logosInfo.missingLogos.forEach { _tournamentId ->
                                    val tournamentId = _tournamentId.toInt()
                                    val logo = logos[tournamentId]
                                    if (logo == null) {
                                        tournamentLogosCache.put(tournamentId, TournamentLogoCache.NoLogo)
                                    } else {
                                        tournamentLogosCache.put(tournamentId, TournamentLogoCache.WithLogo(logo))
                                    }
                                }

                                // On duplicate ids the cached tournament logo overrides the
                                // fetched one, because it is on the right of the plus.
                                Resource.Success(
                                    logos + logosInfo.cachedLogos,
                                    Resource.Source.ACTIVE
                                ) as Resource<Map<Int, TournamentLogo>>
                            } else {
                                // A response that is not a success yields only the cached
                                // tournament logos and leaves the missing ids uncached.
                                Resource.Success(
                                    logosInfo.cachedLogos,
                                    Resource.Source.ACTIVE
                                ) as Resource<Map<Int, TournamentLogo>>
                            }
                        }
                        .onErrorReturn { Resource.Failure(it) }
                }
            }
    }

    /**
     * Tournament cache entry, with the same NoLogo and WithLogo meaning as TeamLogoCache.
     */
    sealed class TournamentLogoCache {
        object NoLogo : TournamentLogoCache()
        data class WithLogo(val logo: TournamentLogo) : TournamentLogoCache()
    }

    private data class TournamentLogosInfo(
        val cachedLogos: Map<Int, TournamentLogo>,
        val missingLogos: Set<Int>,
    )
}
