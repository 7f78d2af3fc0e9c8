package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The event page side of the `line` host, on the events of [LineArea]:
 * - `GET /events/event`: the lineup of an event (`eventId`): its discipline and tournament, the event,
 *   its live state (score, timer), blocks and quotes, stamped with a packet version; asked with the
 *   version it already has (`version`), it answers an empty packet;
 * - `GET /line/liveEventInfo`: the live info of an event: timer and scores (an upcoming event has none);
 * - `GET /line/factorsCatalog/eventViewTables`: the event page layouts (one tab, the result table of
 *   the line's result market; with [specialResultTable] also the result market as a special table,
 *   its columns in groups of two under a selector), or nothing new when asked with the current `version`;
 * - `POST /line/logos`: logo links of the asked teams (`teamIds`; `teamsType` "actual": every team
 *   that has one) or tournaments (`tournamentIds`); only football teams have logos.
 * [blockEvent] blocks an event (or some of its quotes) and bumps its packet version.
 */
class EventArea : Area {

    /** Packet version of each event's lineup; changes bump it. */
    private val versions = ConcurrentHashMap<Int, Long>()
    /** The catalog version each layouts request came with (null: none), in order. */
    val catalogVersionsAsked: MutableList<String?> = java.util.concurrent.CopyOnWriteArrayList()
    /** A tournament's outright tables: the tournaments whose events its event pages list as outrights. */
    val outrightTables = ConcurrentHashMap<Int, List<Int>>()

    /**
     * Whether the layouts also hold the result market as a special table, and each event's lineup
     * a first-half sub-event with its own result quotes ([HALF_QUOTES]); set before the first request.
     */
    @Volatile var specialResultTable = false

    /** The layouts' version: another one with the special table, so a layout kept from before is asked anew. */
    private val catalogVersion get() = if (specialResultTable) CATALOG_VERSION + 1 else CATALOG_VERSION

    /** Blocked quotes by event; an empty set blocks the whole event. */
    private val blocks = ConcurrentHashMap<Int, Set<Int>>()

    fun blockEvent(eventId: Int, factorIds: Set<Int> = emptySet()) {
        blocks[eventId] = factorIds
        versions.merge(eventId, 1L, Long::plus)
    }

    override fun register(server: StubServer, routes: Routes) {
        val line = { server.area<LineArea>() }
        routes.get("/events/event") { req ->
            val id = req.param("eventId")?.toIntOrNull()
            val event = line().events.firstOrNull { it.id == id }
                ?: return@get Response.json(mapOf("errorCode" to 4, "errorMessage" to "Event $id not found"))
            val current = versions.getOrPut(event.id) { 1L }
            val asked = req.param("version")?.toLongOrNull() ?: 0L
            if (asked == current) {
                return@get Response.json(mapOf("packetVersion" to current, "fromVersion" to current))
            }
            Response.json(lineup(event, current))
        }
        routes.get("/line/liveEventInfo") { req ->
            val id = req.param("eventId")?.toIntOrNull()
            val event = line().events.firstOrNull { it.id == id }
                ?: return@get Response.json(mapOf("errorCode" to 4, "errorMessage" to "Event $id not found"))
            Response.json(liveInfo(event))
        }
        routes.get("/line/factorsCatalog/eventViewTables") { req ->
            catalogVersionsAsked += req.param("version")
            if (req.param("version") == catalogVersion.toString()) {
                return@get Response.json(mapOf("version" to catalogVersion))
            }
            Response.json(mapOf("version" to catalogVersion, "configs" to listOf("live", "line").map(::catalogConfig)))
        }
        routes.post("/line/logos") { req ->
            val json = req.json
            val events = line().events
            val teams = events.flatMap { e ->
                listOf(e.id * 10 + 1 to e, e.id * 10 + 2 to e)
            }.filter { (_, e) -> e.tournament.sport.id == FOOTBALL }.toMap()
            if (json.has("tournamentIds")) {
                val ids = json.getAsJsonArray("tournamentIds").map { it.asInt }
                val tournaments = line().tournaments.filter { it.id in ids }
                return@post Response.json(mapOf("tournaments" to tournaments.associate {
                    it.id.toString() to mapOf("small" to "/logos/tournaments/${it.id}_s.png", "medium" to "/logos/tournaments/${it.id}.png")
                }))
            }
            val asked = when (json.get("teamsType")?.asString) {
                "actual" -> teams.keys
                else -> json.getAsJsonArray("teamIds")?.map { it.asInt }.orEmpty().filter { it in teams }
            }
            Response.json(mapOf("teams" to asked.associate {
                it.toString() to mapOf("small" to "/logos/teams/${it}_s.png", "medium" to "/logos/teams/$it.png", "large" to "/logos/teams/${it}_l.png")
            }))
        }
    }

    private fun lineup(e: LineArea.Event, version: Long): Map<String, Any?> {
        val blocked = blocks[e.id]
        return linkedMapOf(
            "packetVersion" to version,
            "fromVersion" to 0,
            "catalogEventViewVersion" to catalogVersion,
            "catalogSpecialTablesVersion" to 1,
            "sportBasicMarketsVersion" to 1,
            "catalogTablesVersion" to catalogVersion,
            "sports" to listOf(
                mapOf("id" to e.tournament.sport.id, "name" to e.tournament.sport.name, "sortOrder" to e.tournament.sport.sortOrder),
                mapOf("id" to e.tournament.id, "parentId" to e.tournament.sport.id, "name" to e.tournament.name,
                    "outrightTableOraIds" to outrightTables[e.tournament.id]),
            ),
            "events" to listOf(
                linkedMapOf(
                    "id" to e.id, "name" to "${e.team1} — ${e.team2}", "sortOrder" to e.id.toString().padStart(6, '0'),
                    "level" to 1, "num" to e.id, "sportId" to e.tournament.id, "kind" to 1, "rootKind" to 1,
                    "startTime" to e.startTimeSeconds, "place" to if (e.live) "live" else "line",
                    "team1" to e.team1, "team1Id" to e.id * 10 + 1, "team2" to e.team2, "team2Id" to e.id * 10 + 2,
                    "notMatch" to false, "noEventView" to false, "willStartSoon" to false, "priority" to e.priority,
                    "matchOfTheDay" to false, "announced" to false,
                    "tv" to if ("video" in e.translations) listOf(1) else emptyList(),
                ),
            ) + if (specialResultTable) listOf(
                linkedMapOf(
                    "id" to e.id * 100 + 1, "parentId" to e.id, "name" to "1st half", "sortOrder" to "1",
                    "level" to 2, "sportId" to e.tournament.id, "kind" to 1, "rootKind" to 1,
                    "startTime" to e.startTimeSeconds, "place" to if (e.live) "live" else "line",
                ),
            ) else emptyList(),
            "eventMiscs" to listOf(
                linkedMapOf(
                    "id" to e.id, "score1" to e.score?.first, "score2" to e.score?.second,
                    "comment" to e.score?.let { "${it.first}:${it.second}" }, "dontShowScore" to false,
                    "timerSeconds" to timerSeconds(e), "timerDirection" to if (e.live) 1 else null,
                    "timerUpdateTimestampMsec" to if (e.live) System.currentTimeMillis() else null,
                ),
            ),
            "eventBlocks" to if (blocked == null) emptyList() else listOf(
                mapOf("eventId" to e.id, "state" to if (blocked.isEmpty()) "blocked" else "partial", "factors" to blocked.toList()),
            ),
            "customFactors" to listOf(
                mapOf("e" to e.id, "countAll" to e.quotes.size, "clearFactors" to true,
                    "factors" to e.quotes.mapIndexed { i, v -> mapOf("f" to RESULT_FACTORS[i], "v" to v) }),
            ) + if (specialResultTable) listOf(
                mapOf("e" to e.id * 100 + 1, "countAll" to 3, "clearFactors" to true,
                    "factors" to HALF_QUOTES.mapIndexed { i, v -> mapOf("f" to RESULT_FACTORS[i], "v" to v) }),
            ) else emptyList(),
        )
    }

    private fun liveInfo(e: LineArea.Event): Map<String, Any?> = linkedMapOf(
        "eventId" to e.id,
        "timerSeconds" to timerSeconds(e),
        "timerDirection" to if (e.live) 1 else null,
        "timerTimestampMsec" to if (e.live) System.currentTimeMillis() else null,
        "scores" to e.score?.let { listOf(listOf(mapOf("c1" to it.first.toString(), "c2" to it.second.toString()))) }.orEmpty(),
        "scoreComment" to e.score?.let { "${it.first}:${it.second}" },
    )

    private fun timerSeconds(e: LineArea.Event): Long? =
        if (e.live) System.currentTimeMillis() / 1000 - e.startTimeSeconds else null

    /** The layout of a line: one tab holding the result table (captions over the three result quotes). */
    private fun catalogConfig(place: String): Map<String, Any?> = linkedMapOf(
        "place" to place,
        "sports" to emptyList<String>(),
        "isSystemsWithoutConfig" to true,
        "tabs" to listOf(linkedMapOf(
            "id" to 1, "title" to "All", "sortOrder" to 1, "isFavoritesEnabled" to true, "params" to emptyList<Any>(),
            "tablesInTab" to listOfNotNull(linkedMapOf(
                "id" to 1, "title" to "Result", "sortOrder" to 1, "gridId" to RESULT_GRID, "eventKind" to 1,
                "params" to listOf(mapOf("key" to "widget", "value" to "main-outcomes"), mapOf("key" to "main", "value" to "")),
            ), if (specialResultTable) linkedMapOf(
                "id" to 2, "title" to "Result by columns", "sortOrder" to 2, "specialGridId" to SPECIAL_RESULT_GRID,
                "eventKind" to 1, "params" to emptyList<Any>(),
            ) else null),
        )),
        "tableInTabGroups" to emptyList<Any>(),
        "tables" to listOf(linkedMapOf(
            "id" to RESULT_GRID, "isSortByParam" to false, "hasBuyFactor" to false, "isBroadcastTable" to false,
            "rows" to listOf(
                mapOf("cells" to listOf("1", "X", "2").map { mapOf("caption" to it, "kind" to "text") }),
                mapOf("cells" to RESULT_FACTORS.map { mapOf("factor" to it.toString(), "kind" to "value") }),
            ),
        )),
        "specialTables" to if (specialResultTable) listOf(linkedMapOf(
            "id" to SPECIAL_RESULT_GRID,
            "columns" to listOf("1", "X", "2").zip(RESULT_FACTORS).map { (caption, factor) ->
                mapOf("caption" to caption, "kind" to "value", "factor" to factor.toString(), "doNotShowIfAlone" to false)
            },
        )) else emptyList<Any>(),
    )

    private companion object {
        const val CATALOG_VERSION = 7L
        const val RESULT_GRID = 1L
        const val SPECIAL_RESULT_GRID = 2L
        const val FOOTBALL = 1
        /** The result market's quotes (win 1, draw, win 2), as [LineArea] numbers them. */
        val RESULT_FACTORS = listOf(921, 922, 923)
        /** The first-half sub-event's result quotes. */
        val HALF_QUOTES = listOf(1.5, 4.0, 6.0)
    }
}
