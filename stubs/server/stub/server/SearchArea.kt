package stub.server

/**
 * The line's event search (`line` host), on the events of [LineArea]:
 * `GET /line/mobile/search?query=…`: the tournaments with events whose team or event name holds the
 * query (ignoring case), split into live and upcoming (`live`, `line`), and the tournaments whose own
 * name holds it with all their events (`competitions`). A blank query finds nothing.
 */
class SearchArea : Area {

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/line/mobile/search") { req ->
            val query = req.param("query")?.trim().orEmpty()
            if (query.isEmpty()) {
                return@get Response.json(mapOf("live" to emptyList<Any>(), "line" to emptyList<Any>(), "competitions" to emptyList<Any>()))
            }
            val line = server.area<LineArea>()
            val found = line.events.filter { e ->
                listOf(e.team1, e.team2, "${e.team1} — ${e.team2}").any { it.contains(query, ignoreCase = true) }
            }
            fun grouped(events: List<LineArea.Event>) =
                events.groupBy { it.tournament }.map { (t, ofTournament) -> tournament(t, ofTournament) }
            val competitions = line.tournaments
                .filter { it.name.contains(query, ignoreCase = true) }
                .map { t -> tournament(t, line.events.filter { it.tournament.id == t.id }) }
            Response.json(
                mapOf(
                    "live" to grouped(found.filter { it.live }),
                    "line" to grouped(found.filter { !it.live }),
                    "competitions" to competitions,
                )
            )
        }
    }

    private fun tournament(t: LineArea.Tournament, events: List<LineArea.Event>): Map<String, Any?> = linkedMapOf(
        "competitionId" to t.id,
        "competitionName" to t.name,
        "sportId" to t.sport.id,
        "sortOrder" to t.id.toString().padStart(6, '0'),
        "events" to events.sortedBy { it.startTimeSeconds }.map(::event),
        "logo" to null,
    )

    private fun event(e: LineArea.Event): Map<String, Any?> = linkedMapOf(
        "id" to e.id,
        "timerSeconds" to if (e.live) System.currentTimeMillis() / 1000 - e.startTimeSeconds else null,
        "timerDirection" to if (e.live) 1 else null,
        "score" to e.score?.let { "${it.first}:${it.second}" },
        "team1" to e.team1,
        "team2" to e.team2,
        "team1Id" to e.id * 10 + 1,
        "team2Id" to e.id * 10 + 2,
        "name" to "${e.team1} — ${e.team2}",
        "sportName" to e.tournament.name,
        "sportId" to e.tournament.id,
        "startTimeTimestamp" to e.startTimeSeconds,
        "time" to 0,
        "parentId" to 0,
        "rootParentId" to 0,
        "sportKind" to e.tournament.sport.id,
        "kind" to 1,
        "skName" to e.tournament.sport.name,
        "skId" to e.tournament.sport.id,
        "regionId" to 0,
        "sportSortOrder" to 0,
        "skSortOrder" to e.tournament.sport.sortOrder.toInt(),
        "blocked" to false,
        "translation" to e.translations.isNotEmpty(),
        "line" to !e.live,
        "live" to e.live,
        "translationProviders" to if ("video" in e.translations) listOf(1) else emptyList(),
        "extScores" to emptyList<String>(),
        "goals" to emptyList<Any>(),
        "sortOrder" to e.id.toString().padStart(6, '0'),
        "place" to if (e.live) "live" else "line",
        // The event's result market, as the line's events carry it.
        "subcategories" to listOf(mapOf("num" to 1, "name" to "Result", "quotes" to e.quotes.mapIndexed { i, v ->
            mapOf("factorId" to 921 + i, "name" to listOf(e.team1, "Draw", e.team2)[i], "subtitle" to false, "value" to v,
                "blocked" to false, "flexParam" to false)
        })),
        "priority" to e.priority,
        "announcement" to false,
        "finished" to false,
        "allFactorsCount" to e.quotes.size,
        "matchOfTheDay" to false,
        "willBeLive" to false,
    )
}
