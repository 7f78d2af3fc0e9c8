package stub.server

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The results of played events (`clientsapi` host): `GET /results/results.json.php` with
 * `lineDate=yyyy-MM-dd` gives the events that started on that day (server's time zone), with
 * `lastUpdate` (seconds) those recorded since then; each answer holds the sports and tournaments
 * of its events. Results are recorded at start ([record]) and open to tests.
 */
class ResultsArea : Area {

    class Result(
        val id: Long,
        val sport: Pair<Long, String>,
        val tournament: Pair<Long, String>,
        val name: String,
        val startTimeSeconds: Long,
        val score: String?,
        /** ACTIVE, FINISHED, CANCELLED or ABANDONED. */
        val status: String,
        val comment: String? = null,
        val parentId: Long? = null,
        val recordedSeconds: Long = System.currentTimeMillis() / 1000,
    )

    val results = CopyOnWriteArrayList<Result>()

    init {
        val now = System.currentTimeMillis() / 1000
        val football = 1L to "Football"
        val hockey = 2L to "Hockey"
        record(Result(5001, football, 101L to "England. Premier League", "Arsenal - Tottenham", now - 3 * 3600, "2:1", "FINISHED"))
        record(Result(5002, football, 101L to "England. Premier League", "Fulham - Brentford", now - 2 * 3600, null, "CANCELLED", "Postponed"))
        record(Result(5003, hockey, 201L to "KHL", "SKA - Dynamo", now - 1800, "1:0", "ACTIVE"))
        record(Result(5004, hockey, 201L to "KHL", "1st period", now - 1800, "1:0", "FINISHED", parentId = 5003))
    }

    fun record(result: Result) {
        results.removeIf { it.id == result.id }
        results += result
    }

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/results/results.json.php") { req ->
            val day = req.param("lineDate")?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            val since = req.param("lastUpdate")?.toLongOrNull()
            if (day == null && since == null) {
                return@get Response.json(mapOf("result" to "error", "errorMessage" to "lineDate or lastUpdate required"), 400)
            }
            val chosen = results.filter {
                if (day != null) Instant.ofEpochSecond(it.startTimeSeconds).atZone(ZoneId.systemDefault()).toLocalDate() == day
                else it.recordedSeconds >= since!!
            }
            Response.json(mapOf(
                "lastUpdate" to System.currentTimeMillis() / 1000,
                "disciplines" to chosen.map { it.sport }.distinct().map { mapOf("id" to it.first, "name" to it.second) },
                "tournaments" to chosen.map { it.sport.first to it.tournament }.distinct()
                    .map { (sportId, t) -> mapOf("id" to t.first, "disciplineId" to sportId, "name" to t.second) },
                "events" to chosen.map {
                    mapOf("id" to it.id, "tournamentId" to it.tournament.first, "parentId" to it.parentId, "name" to it.name,
                        "startTime" to it.startTimeSeconds, "score" to it.score, "comment" to it.comment, "status" to it.status)
                },
            ))
        }
    }
}
