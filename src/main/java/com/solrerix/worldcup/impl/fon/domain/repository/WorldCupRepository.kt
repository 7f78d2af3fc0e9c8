/*
 * Loads the tournament's content entry by a fixed alias, turns its loosely typed map into
 * WorldCupData, then adds team logos. getWorldCupData reads and maps the entry. map walks the
 * page's keys with three helpers that read numbers, number sets and lists of wrapped objects,
 * skipping values of the wrong type. event and player build matches and line-ups the same way.
 * worldCupData then asks for logos of the mapped teams and falls back to the data without logos if
 * that request fails.
 */
package com.solrerix.worldcup.impl.fon.domain.repository

import com.solrerix.worldcup.api.domain.model.WorldCupEventStatistics
import com.solrerix.worldcup.api.domain.model.WorldCupStageKind
import com.solrerix.worldcup.api.domain.model.WorldCupTeamPlayer
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupData
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupEvent
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupGroupData
import com.solrerix.worldcup.impl.fon.domain.model.PlayOffStanding
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupStage
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupTeamData
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.sportbook.api.logo.IFlagsRepository
import com.meldalor.core.sportbook.api.logo.ILogoRepository
import io.reactivex.Single
import javax.inject.Inject

/**
 * Changing this loads a different entry of the championship class.
 */
private const val TOURNAMENT_ALIAS = "euro-2024"

/**
 * The tournament page of the CMS (`Content.Championat`, the same entry the favourite teams are
 * named from): its caption, stage, line segments, teams, stages and matches. List fields hold
 * items as `{"object": {...}}`; numbers come as JSON numbers. No entry gives empty data.
 */
class WorldCupRepository @Inject constructor(
    private val contentRepository: IContentRepositoryRx,
    private val flagsRepository: IFlagsRepository,
    private val logosRepository: ILogoRepository,
) : IWorldCupRepository {

    /** The page with its teams' logos; without logos (none loaded) the teams keep none. */
    override val worldCupData: Single<FallibleInstance<WorldCupData>>
        get() = getWorldCupData().flatMapInstance { data ->
            logosRepository.getLogosByTeamIds(data.teams.orEmpty().map { it.teamId })
                .map { logos -> data.copy(teams = data.teams?.map { it.copy(teamLogo = logos.dataOrNull?.get(it.teamId)) }).asFallibleInstance() }
                .onErrorReturnItem(data.asFallibleInstance())
        }

    /**
     * A missing entry maps an empty map, so every field of the result is null or empty instead of
     * the load failing.
     */
    internal fun getWorldCupData(): Single<FallibleInstance<WorldCupData>> =
        contentRepository
            .getEntryByAlias(TOURNAMENT_ALIAS, IContentRepositoryRx.CLASS_CHAMPIONAT)
            .mapInstance { entry -> map(entry.toNullable().orEmpty()).asFallibleInstance() }

    /**
     * Each key read here turns a missing or mistyped value into null, or into an empty set for the
     * ID sets.
     */
    private fun map(page: Map<String, Any?>) = WorldCupData(
        caption = page["caption"] as? String,
        stageCode = page.int("stageCode")?.let(::stageKind),
        segmentIds = page.ints("segmentIds"),
        mainSegmentId = page.int("mainSegmentId"),
        resultSegmentsIds = page.ints("resultSegmentIds"),
        specialBetsSegments = page.ints("specialBetsSegmentIds"),
        newsIds = (page["newsIds"] as? List<*>)?.map { it.toString() },
        playOffStandings = page.objects("playOffStandings")?.map { standing ->
            PlayOffStanding(standing.int("stageCode")?.let(::stageKind), standing.objects("events").orEmpty().mapNotNull { event ->
                PlayOffStanding.PlayOffStandingEvent(event["id"]?.toString() ?: return@mapNotNull null,
                    event["team1Name"] as? String, event["team2Name"] as? String, (event["startTime"] as? Number)?.toLong())
            })
        },
        groups = page.objects("groups")?.mapNotNull { group ->
            WorldCupGroupData(group.int("groupCode") ?: return@mapNotNull null, group["caption"] as? String ?: "",
                (group["teamIds"] as? List<*>)?.mapNotNull { (it as? Number)?.toInt() }.orEmpty())
        },
        teams = page.objects("teams")?.mapNotNull { team ->
            val teamId = team.int("teamId") ?: return@mapNotNull null
            // Teams without a numeric teamId are skipped above. A missing caption becomes an empty
            // name, and the region ID is turned into text to look up the flag.
            WorldCupTeamData(
                teamId = teamId,
                teamName = team["caption"] as? String ?: "",
                countryFlag = team.int("regionId")?.let { flagsRepository.getFlagByRegionId(it.toString()) },
                trainerName = team["trainer"] as? String,
            )
        },
        stages = page.objects("stages")?.map { WorldCupStage(it.int("stageCode")?.let(::stageKind), it["caption"] as? String) },
        contentEvents = page.objects("events")?.mapNotNull(::event),
    )

    /**
     * Returns null for a match without an id, which the caller's mapNotNull then drops. started
     * and finished are true only for a boolean true, so a missing flag reads as false.
     */
    private fun event(event: Map<String, Any?>): WorldCupEvent? {
        val contentID = event["id"]?.toString() ?: return null
        return WorldCupEvent(
            contentID = contentID,
            parentEventId = event.int("parentEventId"),
            eventId = event.int("eventId"),
            team1Id = event.int("team1Id"),
            team2Id = event.int("team2Id"),
            team1RegionId = event.int("team1RegionId"),
            team2RegionId = event.int("team2RegionId"),
            team1Trainer = event["team1Trainer"] as? String,
            team2Trainer = event["team2Trainer"] as? String,
            team1Players = event.objects("team1Players")?.map(::player).orEmpty(),
            team2Players = event.objects("team2Players")?.map(::player).orEmpty(),
            startTimeMillis = (event["startTime"] as? Number)?.toLong(),
            stageCode = event.int("stageCode")?.let(::stageKind),
            stadiumCode = event.int("stadiumCode"),
            hasStarted = event["started"] == true,
            hasFinished = event["finished"] == true,
            score1 = event.int("score1"),
            score2 = event.int("score2"),
            matchStageCode = event.int("matchStageCode"),
            scoreComment = event["scoreComment"] as? String,
            statistic = event.objects("statistic")?.map {
                // Statistic rows keep their minute as text. An unknown type code gives a null type
                // instead of dropping the row.
                WorldCupEventStatistics(it.int("playerNumber"), it.int("teamId"), it["minute"]?.toString(),
                    WorldCupEventStatistics.Type.fromJsonValue(it.int("type")))
            }.orEmpty(),
            sortOrder = event["sortOrder"]?.toString(),
        )
    }

    /**
     * Missing fields get defaults instead of dropping the player: number 0, an empty name, and
     * role UNKNOWN when the text matches no role name exactly. reserve is set only for true.
     */
    private fun player(player: Map<String, Any?>) = WorldCupTeamPlayer(
        number = player.int("number") ?: 0,
        name = player["name"] as? String ?: "",
        role = WorldCupTeamPlayer.Role.entries.firstOrNull { it.name == player["role"] } ?: WorldCupTeamPlayer.Role.UNKNOWN,
        isReserve = player["reserve"] == true,
    )

    /**
     * Codes outside 1 to 6 give null, which the fields keep as an unknown stage.
     */
    private fun stageKind(code: Int) = WorldCupStageKind.entries.firstOrNull { it.value == code }

    /**
     * Any JSON number is truncated to Int, so 3.0 gives 3; a string such as "3" gives null.
     */
    private fun Map<String, Any?>.int(key: String) = (get(key) as? Number)?.toInt()

    /**
     * Duplicates collapse in the set, so [4, 4, 7] gives {4, 7}. Non-numbers are skipped, and a
     * missing key gives an empty set.
     */
    private fun Map<String, Any?>.ints(key: String) =
        (get(key) as? List<*>)?.mapNotNull { (it as? Number)?.toInt() }?.toSet().orEmpty()

    /**
     * Unwraps items of the form {"object": {...}}. An item in any other shape is skipped, and a
     * missing list gives null instead of an empty one.
     */
    private fun Map<String, Any?>.objects(key: String): List<Map<String, Any?>>? =
        (get(key) as? List<*>)?.mapNotNull { item ->
            @Suppress("UNCHECKED_CAST")
            ((item as? Map<*, *>)?.get("object") as? Map<String, Any?>)
        }
}
