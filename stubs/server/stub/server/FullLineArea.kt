package stub.server

/**
 * The line's full feeds (`line` host), over the events of [LineArea]:
 * - `GET /line/liveEvents`: the live events' miscs: score (`score1`, `score2`), the score as a
 *   comment, and the clock (`timerSeconds` run since the start, `timerDirection` 1 = forward,
 *   `timerUpdateTimestampMsec` when it was read);
 * - `GET /line/lineEvents`: the same for the upcoming events (no score, no clock).
 * Each answer has `result` "ok"; `requests` counts the feeds served, for pollers to be followed.
 */
class FullLineArea : Area {

    @Volatile
    var requests = 0
        private set

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/line/liveEvents") { feed(server, live = true) }
        routes.get("/line/lineEvents") { feed(server, live = false) }
    }

    private fun feed(server: StubServer, live: Boolean): Response {
        requests++
        val now = System.currentTimeMillis()
        val miscs = server.area<LineArea>().events.filter { it.live == live }.map { e ->
            linkedMapOf(
                "id" to e.id,
                "score1" to e.score?.first,
                "score2" to e.score?.second,
                "comment" to e.score?.let { "${it.first}:${it.second}" },
                "timerDirection" to if (e.live) 1 else null,
                "timerSeconds" to if (e.live) now / 1000 - e.startTimeSeconds else null,
                "timerUpdateTimestampMsec" to if (e.live) now else null,
            )
        }
        return Response.json(mapOf("result" to "ok", "eventMiscs" to miscs))
    }
}
