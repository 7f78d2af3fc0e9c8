package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The statistics service (`ssis/api/…` on the host the config's statistics feature names, the
 * `line` host by default): `GET ssis/api/event?id=` answers an event's page when the service
 * knows the event ([knownEvents]), a logic error otherwise; `GET ssis/api/participant?id=` answers
 * a team's page with its past matches ([played]), most recent first: the team's own score
 * values (kind 30; stage 3 marks extra time, stage 4 the penalty shoot-out) and its opponent as
 * the first competitor with the opponent's.
 */
class StatisticsArea : Area {

    /** A past match from the team's side: its goals, the opponent's, extra time, the shoot-out (own to opponent's). */
    class Match(val own: Int, val opponent: Int, val extraTime: Boolean = false, val penalties: Pair<Int, Int>? = null)

    /** Events whose statistics page exists. */
    val knownEvents: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** Each team's past matches, most recent first. */
    val played = ConcurrentHashMap<Int, List<Match>>()

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/ssis/api/event") { req ->
            val id = req.param("id")?.toIntOrNull()
            if (id == null || id !in knownEvents) {
                Response.json(mapOf("result" to "error", "errorCode" to 1, "errorMessage" to "No statistics for event $id"))
            } else {
                Response.json(mapOf("result" to "ok", "id" to id))
            }
        }
        routes.get("/ssis/api/participant") { req ->
            val id = req.param("id")?.toIntOrNull()
                ?: return@get Response.json(mapOf("result" to "error", "errorCode" to 1, "errorMessage" to "id required"))
            Response.json(mapOf("result" to "ok", "id" to id, "events" to played[id].orEmpty().map(::event)))
        }
    }

    private fun event(match: Match): Map<String, Any?> {
        fun score(value: Int, stage: String? = null) = mapOf("kind" to SCORE, "stage" to stage, "value" to value.toString())
        val own = listOfNotNull(
            score(match.own),
            if (match.extraTime) mapOf("kind" to EXTRA_TIME_MARK, "stage" to EXTRA_TIME, "value" to "1") else null,
            match.penalties?.let { score(it.first, PENALTY) },
        )
        val opponent = listOfNotNull(score(match.opponent), match.penalties?.let { score(it.second, PENALTY) })
        return mapOf("values" to own, "competitors" to listOf(mapOf("values" to opponent)))
    }

    companion object {
        const val SCORE = "30"
        const val EXTRA_TIME = "3"
        const val PENALTY = "4"
        const val EXTRA_TIME_MARK = "1"
    }
}
