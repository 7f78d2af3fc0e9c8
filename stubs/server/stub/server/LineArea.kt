package stub.server

import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sports line (`line` host): a small in-memory line of sports, tournaments and events with
 * quotes, built at start and open to tests ([addEvent], [addSmartFilter]).
 * - `GET /line/topEvents3`: the top events of a line (`place=live|line`) or of a smart filter
 *   (`smartFilterId`), each with its main market, and the md5 of the list as its version;
 * - `GET /line/smartFilters`: the smart filters that hold at least one event, with whether they
 *   hold live and upcoming events and the nearest start time;
 * - `GET /line/mobile/showSportKinds`: the sports that have events on the asked line (`lineType`);
 * - `GET /line/mobile/showSports`: the tournaments of the asked sports (`skId`, repeated) on that line,
 *   narrowed by `filterStartTime` (hours until the start) or `filterTranslations` (a translation kind);
 * - `GET /line/mobile/showEvents`: the events of a line by tournament (`sportId`), sport (`skId`),
 *   smart filter (`smartFilterId`) or event id (`eventId`), each with its result market;
 * - `GET /line/factorsCatalog/specialTables`: the special tables of the line ([specialTables], at
 *   [SPECIAL_TABLES_VERSION]), or "sameVersion" when asked with the current `version`;
 * - `GET /line/factorsCatalog/independentFactors`: the line's factors (each a root: parent 0) and the
 *   pairs of factor groups of one event that a coupon may combine: groups of different markets of
 *   the events' kind. The line has one market, the result (its outcomes exclude each other), so none.
 *   The md5 of the answer is its version: "sameVersion" when asked with it (`md5`);
 * - `GET /line/factorsCatalog/comboFactors`: the combined quotes (one quote for an outcome pair of
 *   two markets); the line has none. At [COMBO_FACTORS_VERSION], "sameVersion" when asked with it.
 */
class LineArea : Area {

    class Sport(val id: Int, val name: String, val sortOrder: String)
    class Tournament(val id: Int, val sport: Sport, val name: String)
    class Event(
        val id: Int,
        val tournament: Tournament,
        val team1: String,
        val team2: String,
        val live: Boolean,
        val startTimeSeconds: Long,
        val priority: Int,
        /** Win 1, draw, win 2. */
        val quotes: List<Double>,
        val score: Pair<Int, Int>? = null,
        /** Translation kinds of a live event ("video", "audio", "matchCenter"). */
        val translations: Set<String> = emptySet(),
    )
    class SmartFilter(val id: Int, val caption: String, val tournamentIds: Set<Int>, val sortOrder: Int, val color: String)
    /** A special table: its caption and its columns (caption to quote id). */
    class SpecialTable(val id: Int, val caption: String, val columns: List<Pair<String, Int>>)

    val sports = CopyOnWriteArrayList<Sport>()
    val tournaments = CopyOnWriteArrayList<Tournament>()
    val events = CopyOnWriteArrayList<Event>()
    val smartFilters = CopyOnWriteArrayList<SmartFilter>()
    val specialTables = CopyOnWriteArrayList<SpecialTable>()
    /** The catalog versions the special tables were asked with, in order. */
    val specialTablesVersionsAsked = CopyOnWriteArrayList<String?>()

    init {
        val now = System.currentTimeMillis() / 1000
        val football = Sport(1, "Football", "0100").also { sports += it }
        val hockey = Sport(2, "Hockey", "0200").also { sports += it }
        val premier = Tournament(101, football, "England. Premier League").also { tournaments += it }
        val laLiga = Tournament(102, football, "Spain. La Liga").also { tournaments += it }
        val khl = Tournament(201, hockey, "KHL").also { tournaments += it }
        addEvent(Event(1001, premier, "Arsenal", "Chelsea", live = true, now - 1800, 10, listOf(2.1, 3.4, 3.5), 1 to 0, setOf("video")))
        addEvent(Event(1002, premier, "Liverpool", "Everton", live = false, now + 7200, 9, listOf(1.5, 4.2, 6.0)))
        addEvent(Event(1003, laLiga, "Barcelona", "Sevilla", live = false, now + 86400, 8, listOf(1.7, 3.9, 4.8)))
        addEvent(Event(2001, khl, "SKA", "CSKA", live = true, now - 900, 7, listOf(2.4, 4.0, 2.6), 2 to 2))
        addSmartFilter(SmartFilter(1, "Top football", setOf(premier.id, laLiga.id), 1, "1E88E5"))
        addSmartFilter(SmartFilter(2, "Hockey tonight", setOf(khl.id), 2, "43A047"))
    }

    fun addEvent(event: Event) {
        events.removeIf { it.id == event.id }
        events += event
    }

    fun addSmartFilter(filter: SmartFilter) {
        smartFilters.removeIf { it.id == filter.id }
        smartFilters += filter
    }

    override fun register(server: StubServer, routes: Routes) {
        registerMobile(routes)
        registerSpecialTables(routes)
        registerFactorsCatalogs(routes)
        routes.get("/line/topEvents3") { req ->
            val smartFilterId = req.param("smartFilterId")?.toIntOrNull()
            val selected = if (smartFilterId != null) {
                val filter = smartFilters.firstOrNull { it.id == smartFilterId }
                    ?: return@get Response.json(mapOf("errorCode" to 1, "errorMessage" to "Unknown smart filter $smartFilterId"))
                events.filter { it.tournament.id in filter.tournamentIds }
            } else {
                val place = req.param("place")
                    ?: return@get Response.json(mapOf("errorCode" to 1, "errorMessage" to "place or smartFilterId required"))
                events.filter { (if (it.live) "live" else "line") == place }
            }
            val list = selected.sortedByDescending { it.priority }.map(::topEvent)
            Response.json(mapOf("events" to list, "md5" to md5(list)))
        }
        routes.get("/line/smartFilters") { _ ->
            val list = smartFilters.mapNotNull { filter ->
                val inFilter = events.filter { it.tournament.id in filter.tournamentIds }
                if (inFilter.isEmpty()) return@mapNotNull null
                mapOf(
                    "id" to filter.id,
                    "caption" to filter.caption,
                    "mobilePictureCaption" to "",
                    "mobilePicture" to "/smartfilters/${filter.id}.png",
                    "hasLive" to inFilter.any { it.live },
                    "hasLine" to inFilter.any { !it.live },
                    "nearestStartTime" to inFilter.filter { !it.live }.minOfOrNull { it.startTimeSeconds },
                    "sortOrder" to filter.sortOrder,
                    "baseColor" to filter.color,
                )
            }
            Response.json(mapOf("smartFilters" to list, "md5" to md5(list)))
        }
    }

    private fun registerSpecialTables(routes: Routes) {
        routes.get("/line/factorsCatalog/specialTables") { req ->
            specialTablesVersionsAsked += req.param("version")
            if (req.param("version") == SPECIAL_TABLES_VERSION.toString()) {
                return@get Response.json(mapOf("result" to "sameVersion", "version" to SPECIAL_TABLES_VERSION))
            }
            Response.json(mapOf("version" to SPECIAL_TABLES_VERSION, "specialTables" to specialTables.map { table ->
                mapOf(
                    "id" to table.id, "caption" to table.caption, "eventColumnCaption" to null,
                    "columns" to table.columns.map { (caption, factorId) -> mapOf("type" to "factor", "caption" to caption, "f" to factorId) },
                    "groupByEventKind" to emptyList<Any>(),
                )
            }))
        }
    }

    private fun registerFactorsCatalogs(routes: Routes) {
        routes.get("/line/factorsCatalog/independentFactors") { req ->
            // The markets of the line's events, each its factor ids; the events are of one kind (1).
            val markets = listOf(events.flatMap { e -> e.quotes.indices.map { 921 + it } }.distinct().sorted())
            val pairs = markets.flatMapIndexed { i, group1 -> markets.drop(i + 1).map { group1 to it } }
            val catalog = mapOf(
                "allFactors" to markets.flatten().map { mapOf("id" to it.toString(), "parent" to "0") },
                "independentFactors" to pairs.map { (group1, group2) ->
                    mapOf(
                        "forAllSports" to true, "sports" to null, "paramsMustDiffer" to false, "paramsComparisonRule" to null,
                        "group1" to mapOf("eventKind" to "1", "factors" to group1.map(Int::toString)),
                        "group2" to mapOf("eventKind" to "1", "factors" to group2.map(Int::toString)),
                    )
                },
            )
            val md5 = md5(catalog)
            Response.json(if (req.param("md5") == md5) mapOf("result" to "sameVersion", "md5" to md5) else catalog + ("md5" to md5))
        }
        routes.get("/line/factorsCatalog/comboFactors") { req ->
            if (req.param("version") == COMBO_FACTORS_VERSION.toString()) {
                return@get Response.json(mapOf("result" to "sameVersion", "version" to COMBO_FACTORS_VERSION))
            }
            Response.json(mapOf("version" to COMBO_FACTORS_VERSION, "comboFactors" to emptyList<Any>()))
        }
    }

    private fun onLine(req: Request): List<Event>? {
        val live = when (req.param("lineType")) {
            "live" -> true
            "line" -> false
            else -> return null
        }
        return events.filter { it.live == live }
    }

    private fun lineTypeRequired() = Response.json(mapOf("errorCode" to 1, "errorMessage" to "lineType required"))

    private fun registerMobile(routes: Routes) {
        routes.get("/line/mobile/showSportKinds") { req ->
            val onLine = onLine(req) ?: return@get lineTypeRequired()
            val kinds = sports.mapNotNull { sport ->
                val ofSport = onLine.filter { it.tournament.sport.id == sport.id }
                if (ofSport.isEmpty()) return@mapNotNull null
                mapOf(
                    "id" to sport.id, "name" to sport.name,
                    "translations" to ofSport.flatMap { it.translations }.distinct(),
                    "time" to 0, "sortOrder" to sport.sortOrder, "rootEventsCount" to ofSport.size,
                )
            }
            Response.json(mapOf("sportKinds" to kinds))
        }
        routes.get("/line/mobile/showSports") { req ->
            val skIds = req.queryValues["skId"].orEmpty().mapNotNull { it.toIntOrNull() }.toSet()
            val now = System.currentTimeMillis() / 1000
            val hours = req.param("filterStartTime")?.toLongOrNull()
            val translation = req.param("filterTranslations")
            val selected = (onLine(req) ?: return@get lineTypeRequired())
                .filter { skIds.isEmpty() || it.tournament.sport.id in skIds }
                .filter { hours == null || it.startTimeSeconds - now <= hours * 3600 }
                .filter { translation == null || translation in it.translations }
            val list = selected.groupBy { it.tournament }.map { (t, ofTournament) ->
                mapOf(
                    "id" to t.id, "name" to t.name, "skId" to t.sport.id, "skName" to t.sport.name,
                    "betBefore" to null, "time" to 0, "translations" to ofTournament.flatMap { it.translations }.distinct(),
                    "sortOrder" to t.id.toString().padStart(6, '0'), "rootEventsCount" to ofTournament.size,
                )
            }
            Response.json(mapOf("sports" to list, "subcategories" to listOf(mapOf("num" to 1, "name" to "Result")), "catalogSpecialTablesVersion" to SPECIAL_TABLES_VERSION))
        }
        routes.get("/line/mobile/showEvents") { req ->
            val onLine = onLine(req) ?: return@get lineTypeRequired()
            val q = req.queryValues
            val ids = { name: String -> q[name].orEmpty().mapNotNull { it.toIntOrNull() }.toSet() }
            val selected = when {
                q.containsKey("eventId") -> onLine.filter { it.id in ids("eventId") }
                q.containsKey("smartFilterId") -> {
                    val filter = smartFilters.firstOrNull { it.id == req.param("smartFilterId")?.toIntOrNull() }
                    onLine.filter { filter != null && it.tournament.id in filter.tournamentIds }
                }
                // A sport id and a tournament id are asked together: events of either.
                q.containsKey("skId") -> onLine.filter { it.tournament.sport.id in ids("skId") || it.tournament.id in ids("sportId") }
                q.containsKey("sportId") -> onLine.filter { it.tournament.id in ids("sportId") }
                else -> onLine
            }
            Response.json(mapOf("events" to selected.map(::sportEvent), "catalogSpecialTablesVersion" to SPECIAL_TABLES_VERSION))
        }
    }

    private fun sportEvent(e: Event): Map<String, Any?> = linkedMapOf(
        "id" to e.id,
        "timerSeconds" to if (e.live) System.currentTimeMillis() / 1000 - e.startTimeSeconds else null,
        "timerDirection" to if (e.live) 1 else null,
        "timerTimestamp" to if (e.live) System.currentTimeMillis() / 1000 else null,
        "score" to e.score?.let { "${it.first}:${it.second}" },
        "dontShowScore" to false,
        "notMatch" to false,
        "noEventView" to false,
        "team1" to e.team1,
        "team2" to e.team2,
        "team1Id" to e.id * 10 + 1,
        "team2Id" to e.id * 10 + 2,
        "name" to "${e.team1} — ${e.team2}",
        "sportName" to e.tournament.name,
        "sportId" to e.tournament.id,
        "startTimeTimestamp" to e.startTimeSeconds,
        "parentId" to 0,
        "kind" to 1,
        "skName" to e.tournament.sport.name,
        "skId" to e.tournament.sport.id,
        "regionId" to 0,
        "blocked" to false,
        "translationProviders" to if ("video" in e.translations) listOf(1) else emptyList(),
        "subcategories" to listOf(mapOf("num" to 1, "name" to "Result", "quotes" to e.quotes.mapIndexed { i, v ->
            mapOf("factorId" to 921 + i, "name" to listOf(e.team1, "Draw", e.team2)[i], "subtitle" to false, "value" to v,
                "blocked" to false, "flexParam" to false)
        })),
        "sortOrder" to e.id.toString().padStart(6, '0'),
        "place" to if (e.live) "live" else "line",
        "finished" to false,
        "allFactorsCount" to e.quotes.size,
        "matchOfTheDay" to false,
        "willBeLive" to false,
    )

    private fun topEvent(e: Event): Map<String, Any?> = linkedMapOf(
        "id" to e.id,
        "number" to e.id,
        "timerSeconds" to if (e.live) System.currentTimeMillis() / 1000 - e.startTimeSeconds else null,
        "startTimeTimestamp" to e.startTimeSeconds,
        "timerTimestampMsec" to if (e.live) System.currentTimeMillis() else null,
        "timerDirection" to if (e.live) 1 else null,
        "competitionId" to e.tournament.id,
        "competitionName" to e.tournament.name,
        "competitionCaption" to null,
        "skId" to e.tournament.sport.id,
        "skName" to e.tournament.sport.name,
        "skSortOrder" to e.tournament.sport.sortOrder,
        "regionId" to 0,
        "team1Id" to e.id * 10 + 1,
        "team2Id" to e.id * 10 + 2,
        "team1" to e.team1,
        "team2" to e.team2,
        "eventName" to "${e.team1} — ${e.team2}",
        "name" to (e.score?.let { "${it.first}:${it.second}" } ?: ""),
        "place" to if (e.live) "live" else "line",
        "priority" to e.priority,
        "kind" to 1,
        "sortOrder" to e.id.toString().padStart(6, '0'),
        "allFactorsCount" to e.quotes.size,
        "scores" to e.score?.let { listOf(listOf(mapOf("c1" to it.first.toString(), "c2" to it.second.toString()))) },
        "tv" to emptyList<Int>(),
        "markets" to listOf(
            mapOf(
                "marketId" to 1,
                "ident" to "result",
                "sortOrder" to 1,
                "caption" to "Result",
                "commonHeaders" to listOf(mapOf("isTitle" to false, "cells" to listOf("1", "X", "2").map { mapOf("caption" to it) })),
                "rows" to listOf(mapOf("isTitle" to false, "cells" to e.quotes.mapIndexed { i, v ->
                    mapOf("factorId" to 921 + i, "eventId" to e.id, "value" to v, "flexParam" to false, "blocked" to false)
                })),
            )
        ),
        "blocked" to false,
        "matchOfTheDay" to false,
        "notMatch" to false,
        "noEventView" to false,
    )

    private fun md5(value: Any): String = MessageDigest.getInstance("MD5")
        .digest(Response.gson.toJson(value).toByteArray())
        .joinToString("") { "%02x".format(it) }

    companion object {
        /** The version of the line's special tables catalog. */
        const val SPECIAL_TABLES_VERSION = 1L
        /** The version of the line's combined quotes catalog. */
        const val COMBO_FACTORS_VERSION = 1L
    }
}
