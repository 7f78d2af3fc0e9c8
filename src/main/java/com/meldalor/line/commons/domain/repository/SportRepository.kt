/*
 * Loads sportsbook data from a remote source and turns each response into domain models through
 * the mapper, adding team logos and region flags to event lists. Each method starts from one
 * sportDataSource call. The event methods then run the logo lookup and the flag lookups side by
 * side with Single.zip and pass everything to the mapper in one step. Flag maps are built inside
 * Single.fromCallable, so the flagsRepository calls run only once the chain is subscribed. Most
 * methods end in onErrorReturn, so a stream error reaches subscribers as a wrapped value rather
 * than an error signal.
 */
package com.meldalor.line.commons.domain.repository

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Tuple4
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.logo.IFlagsRepository
import com.meldalor.core.sportbook.api.logo.ILogoRepository
import com.meldalor.line.commons.domain.data.EventFilter
import com.meldalor.line.commons.domain.data.SportData
import com.meldalor.line.commons.domain.data.SportDiscipline
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTournamentsData
import com.meldalor.line.commons.domain.mapper.ISportRepositoryMapper
import com.meldalor.line.commons.network.datasource.ISportDataSource
import io.reactivex.Single
import javax.inject.Inject

/**
 * Holds no state of its own: each call builds a fresh chain from the four injected collaborators,
 * so nothing is cached here.
 */
class SportRepository @Inject constructor(
        private val sportDataSource: ISportDataSource,
        private val logoRepository: ILogoRepository,
        private val flagsRepository: IFlagsRepository,
        private val mapper: ISportRepositoryMapper
) : ISportRepository {

    /**
     * Maps each sportKinds entry through mapDiscipline in response order; an empty sportKinds
     * yields an empty list.
     */
    override fun getDisciplines(
        lang: String, lineType: LineType
    ): Single<FallibleInstance<List<SportDiscipline>>> =
            sportDataSource.getDisciplines(lang, lineType)
                    .mapInstance { response ->
                        response.sportKinds.map { mapper.mapDiscipline(it) }.asFallibleInstance()
                    }
                    .onErrorReturn { it.asFallibleInstance() }

    /**
     * Each team's flag is looked up by the region id given for that team in the events, and the
     * flags are keyed by team id for the mapper.
     */
    override fun getEventsByEventsIds(lang: String, lineType: LineType, eventsIDs: Set<Int>):
            Single<FallibleInstance<List<SportEvent>>> =
            sportDataSource.getEventsByEventsIds(lang, lineType, eventsIDs)
                    .flatMapInstance { response ->
                        val teamLogos = logoRepository.getActualTeamLogos()

                        // Within one associate, a later event also overrides an earlier one.
                        // Example: event A has team1Id 5 with region 3 and event B has team2Id 5
                        // with region 7, so the merged map holds 5 to 7 and one flag is fetched
                        // for team 5, from region "7".
                        val flagsByteArrayMap = Single.fromCallable {
                            // team2 entries override team1 entries for the same team id
                            val eventsRegionEntries =
                                    response.events.orEmpty().associate { it.team1Id to it.team1RegionId } +
                                            response.events.orEmpty().associate { it.team2Id to it.team2RegionId }
                            // Entries with a null team id or a null region id are dropped.
                            eventsRegionEntries.mapNotNull {
                                it.key?.let { team ->
                                    it.value?.let { regionId ->
                                        team to flagsRepository.getFlagByRegionId(regionId.toString())
                                    }
                                }
                            }.toMap()
                        }

                        // Single.zip waits for both the logo Single and the flag map, and an error
                        // from either fails the zip; the Triple keeps the response so the next
                        // step can read its events and catalogSpecialTablesVersion.
                        Single.zip(teamLogos, flagsByteArrayMap, { logos, byteArrays ->
                            Triple(response, logos, byteArrays).asFallibleInstance()
                        })
                    }.mapInstance {
                        // it.second is the logo result; when dataOrNull is null, an empty
                        // collection is passed instead, so events still map, just without logos.
                        mapper.mapEvents(
                                it.first.events, it.second.dataOrNull.orEmpty(),
                                it.third,
                                it.first.catalogSpecialTablesVersion
                        ).asFallibleInstance()
                    }
                    .onErrorReturn { it.asFallibleInstance() }

    /**
     * No logo or flag lookups are made here; sports and subcategories go to the mapper with
     * catalogSpecialTablesVersion.
     */
    override fun getTournaments(
            lang: String, lineType: LineType, disciplineIDs: Set<Int>, filter: EventFilter?
    ): Single<FallibleInstance<SportTournamentsData>> =
            sportDataSource.getTournaments(lang, lineType, disciplineIDs, filter)
                    .mapInstance { response ->
                        mapper.mapTournaments(
                                response.sports, response.subcategories,
                                response.catalogSpecialTablesVersion
                        ).asFallibleInstance()
                    }
                    .onErrorReturn { it.asFallibleInstance() }

    /**
     * Builds a team-id-to-flag map like getEventsByEventsIds, but from a list of pairs given to
     * toMap. Team2 pairs come after team1 pairs and so win for a shared team id, and a flag is
     * fetched for every pair before duplicates collapse.
     */
    override fun getEventsByTournamentIds(
            lang: String, lineType: LineType, tournamentIds: Set<Int>
    ): Single<FallibleInstance<List<SportEvent>>> =
            sportDataSource.getEventsByTournamentIds(lang, lineType, tournamentIds)
                    .flatMapInstance { response ->
                        Single.zip(logoRepository.getActualTeamLogos(),
                                Single.fromCallable {
                                    (response.events.orEmpty().mapNotNull {
                                        // A team1 pair is made whenever team1RegionId is non-null;
                                        // team1Id itself is not checked, unlike team2Id below.
                                        it.team1RegionId?.let { regionId ->
                                            it.team1Id to flagsRepository.getFlagByRegionId(regionId.toString())
                                        }
                                    } + response.events.orEmpty().mapNotNull {
                                        // A team2 pair needs both team2RegionId and team2Id to be
                                        // non-null.
                                        it.team2RegionId?.let { regionId ->
                                            it.team2Id?.let { team2Id ->
                                                team2Id to flagsRepository.getFlagByRegionId(regionId.toString())
                                            }
                                        }
                                    }).toMap()
                                }, { logos, byteArrays ->
                            Triple(response, logos, byteArrays).asFallibleInstance()
                        })
                    }
                    .mapInstance {
                        mapper.mapEvents(
                                it.first.events, it.second.dataOrNull.orEmpty(), it.third,
                                it.first.catalogSpecialTablesVersion
                        ).asFallibleInstance()
                    }
                    .onErrorReturn { it.asFallibleInstance() }

    /**
     * Zips three sources: the logo result, a flag map keyed by sport id, and a flag map keyed by
     * team id built as in getEventsByTournamentIds; the first zip lambda parameter receives the
     * logo result.
     */
    override fun getEventsBySmartFilterId(
            lang: String, lineType: LineType, smartFilterId: Int
    ): Single<FallibleInstance<SportData>> =
            sportDataSource.getEventsBySmartFilterId(lang, lineType, smartFilterId)
                    .flatMapInstance { response ->
                        Single.zip(
                                logoRepository.getActualTeamLogos(),
                                Single.fromCallable {
                                    // Keeps one flag per sport, from the region of the first event
                                    // seen for that sport. Example: events (sport 1, region 10),
                                    // (sport 1, region 20) and (sport 2, region 30) give 1 to the
                                    // flag for "10" and 2 to the flag for "30".
                                    response.events.orEmpty()
                                            .distinctBy { it.sportId }
                                            .map {
                                                it.sportId to flagsRepository.getFlagByRegionId(
                                                        it.regionId.toString()
                                                )
                                            }.toMap()
                                },
                                Single.fromCallable {
                                    (
                                            response.events.orEmpty().mapNotNull {
                                                        it.team1RegionId?.let { regionId ->
                                                            it.team1Id to flagsRepository.getFlagByRegionId(regionId.toString())
                                                        }
                                                    } + response.events.orEmpty().mapNotNull {
                                                        it.team2RegionId?.let { regionId ->
                                                            it.team2Id?.let { team2Id ->
                                                                team2Id to flagsRepository.getFlagByRegionId(regionId.toString())
                                                            }
                                                        }
                                                    }
                                            ).toMap()
                                },
                                { eventData, flagByteArrays, flagForEventByteArrays ->
                                    Tuple4(response, eventData, flagByteArrays, flagForEventByteArrays).asFallibleInstance()
                                }
                    )
                    }
                    .mapInstance {
                        // Unlike the other event methods, this mapper call gets the whole
                        // response, both flag maps and lineType.
                        mapper.mapSmartFilterEvents(
                                it.first, it.second.dataOrNull.orEmpty(),
                                it.third,
                                it.fourth,
                                lineType
                        ).asFallibleInstance()

                    }
                    .onErrorReturn { it.asFallibleInstance() }

    /**
     * Maps only the first event of the response, with empty logo and flag maps, so the result
     * carries no logos or flags; firstOrNull gives null when the mapper returns no event, and
     * toOptional wraps that.
     */
    override fun getEventByDisciplineOrTournamentID(
            lang: String, lineType: LineType, disciplineOrTournamentID: Int
    ): Single<FallibleInstance<Optional<SportEvent>>> =
            sportDataSource.getEventsByDisciplineOrTournamentID(
                    lang, lineType, disciplineOrTournamentID
            ).mapInstance { response ->
                mapper.mapEvents(
                        listOfNotNull(response.events?.firstOrNull()), emptyMap(),
                        emptyMap(), response.catalogSpecialTablesVersion
                ).firstOrNull().toOptional().asFallibleInstance()
            }
}
