/*
 * Serves the signed-in client's account calls from in-memory maps keyed by client id, or, for
 * amount limits, by "Deposit:" or "BetSum:" followed by the client id. Each route first resolves
 * the session through server.accounts.touch and answers the session error when that gives null.
 * Setters store a first or lowered limit at once and hold a raised or switched-off one as pending.
 * The getters limitsOf, amountLimitsOf and periodsOf apply any pending value whose time has come
 * before answering, and the setters answer through them too, so a pending change takes effect only
 * when a response is built.
 */
package stub.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Client-account calls of the signed-in client (each takes `clientId` and `fsid`; an unknown or
 * ended session is the session error):
 * - `POST /client/getSegments`, `/client/getVersions`: the client's segments and the versions of
 *   its data (the segment version changes with the segments);
 * - `POST /client/startPlayTimeOut` (`timeOut` seconds), `/client/setSelfExclusion` (`period`, one
 *   of [SELF_EXCLUSION_PERIODS], optional `reason`);
 * - `POST /client/getPlayingTimeLimits`, `/client/setPlayingTimeLimits` (`limits`: `kind` daily,
 *   weekly or monthly, `totalDuration` seconds, 0 = off): a first limit or a lower one holds at
 *   once; a higher one, or switching off, waits for the end of the current period
 *   (`totalDurationNext`);
 * - `POST /client/getDepositLimits`, `/client/setDepositLimits` (`limits`: `kind` daily, weekly or
 *   monthly, `limit` amount, 0 = off) and `/client/getBetSumLimits`, `/client/setBetSumLimits` (the
 *   same with `single`): a first limit or a lower one holds at once; a higher one, or switching off,
 *   waits [AMOUNT_CHANGE_DELAY_DAYS] days (`nextPeriodLimit`, `nextPeriodLimitSetTimeMillis`);
 * - `POST /client/getAvailabilityPeriods`, `/client/setAvailabilityPeriods` (`periods`: `days`
 *   1-7, `startTime`/`finishTime` minutes): the first periods hold at once, a change to periods in
 *   force waits [PERIODS_CHANGE_DELAY_DAYS] days (`nextPeriods`, `nextPeriodsApplyTime`).
 */
class ClientArea : Area {

    class Limit(var total: Long, var next: Long?, var periodEndMillis: Long)

    class Periods(var current: List<Any?> = emptyList(), var next: List<Any?>? = null, var nextApplyMillis: Long? = null)

    /** Segments per client id; tests and other areas may put some. */
    val segments = ConcurrentHashMap<Long, MutableSet<String>>()
    val timeOutUntilMillis = ConcurrentHashMap<Long, Long>()
    val selfExclusions = ConcurrentHashMap<Long, String>()
    private val limits = ConcurrentHashMap<Long, MutableMap<String, Limit>>()
    private val periods = ConcurrentHashMap<Long, Periods>()
    private val amountLimits = ConcurrentHashMap<String, MutableMap<String, AmountLimit>>()

    class AmountLimit(var limit: Double, var next: Double? = null, var nextAtMillis: Long? = null)

    override fun register(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }

        routes.post("/client/getSegments") { req ->
            val account = account(req) ?: return@post expired()
            Api.ok(mapOf("segments" to segments[account.clientId].orEmpty().sorted()))
        }
        routes.post("/client/getVersions") { req ->
            val account = account(req) ?: return@post expired()
            Api.ok(mapOf(
                "segmentVersion" to segments[account.clientId].orEmpty().sorted().hashCode().toString(),
                "freebetsVersion" to "0",
                "bonusesVersion" to "0",
                "loyaltyProgressVersion" to server.area<LoyaltyArea>().progressVersion(account.clientId),
                "inAppMessagesVersion" to server.area<InAppMessagingArea>().version(account.clientId),
            ))
        }
        routes.post("/client/startPlayTimeOut") { req ->
            val account = account(req) ?: return@post expired()
            val seconds = req.param("timeOut")?.toDoubleOrNull()?.toLong()?.takeIf { it > 0 }
                ?: return@post Api.fail(INVALID_REQUEST, "Time-out length required")
            timeOutUntilMillis[account.clientId] = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds)
            Api.ok()
        }
        routes.post("/client/setSelfExclusion") { req ->
            val account = account(req) ?: return@post expired()
            val period = req.param("period")?.takeIf { it in SELF_EXCLUSION_PERIODS }
                ?: return@post Api.fail(INVALID_REQUEST, "Unknown self-exclusion period", req.param("period"))
            selfExclusions[account.clientId] = period
            Api.ok()
        }
        routes.post("/client/getPlayingTimeLimits") { req ->
            val account = account(req) ?: return@post expired()
            Api.ok(mapOf("limits" to limitsOf(account.clientId)))
        }
        routes.post("/client/setPlayingTimeLimits") { req ->
            val account = account(req) ?: return@post expired()
            val requested = req.json.getAsJsonArray("limits")?.map { it.asJsonObject }.orEmpty()
            val own = limits.getOrPut(account.clientId) { LinkedHashMap() }
            for (item in requested) {
                val kind = item.get("kind")?.asString?.takeIf { it in PERIODS }
                    ?: return@post Api.fail(INVALID_REQUEST, "Unknown limit kind", item.get("kind")?.toString())
                val total = item.get("totalDuration")?.asLong?.takeIf { it >= 0 }
                    ?: return@post Api.fail(INVALID_REQUEST, "Limit total required")
                val limit = own[kind]
                when {
                    limit == null || limit.total == 0L -> own[kind] = Limit(total, null, periodEnd(kind))
                    total in 1..limit.total -> { limit.total = total; limit.next = null }
                    else -> limit.next = total
                }
            }
            Api.ok(mapOf("limits" to limitsOf(account.clientId)))
        }
        for ((name, kinds) in mapOf("Deposit" to PERIODS.keys, "BetSum" to PERIODS.keys + "single")) {
            routes.post("/client/get${name}Limits") { req ->
                val account = account(req) ?: return@post expired()
                Api.ok(mapOf("limits" to amountLimitsOf("$name:${account.clientId}")))
            }
            routes.post("/client/set${name}Limits") { req ->
                val account = account(req) ?: return@post expired()
                val own = amountLimits.getOrPut("$name:${account.clientId}") { LinkedHashMap() }
                for (item in req.json.getAsJsonArray("limits")?.map { it.asJsonObject }.orEmpty()) {
                    val kind = item.get("kind")?.asString?.takeIf { it in kinds }
                        ?: return@post Api.fail(INVALID_REQUEST, "Unknown limit kind", item.get("kind")?.toString())
                    val amount = item.get("limit")?.asDouble?.takeIf { it >= 0 }
                        ?: return@post Api.fail(INVALID_REQUEST, "Limit amount required")
                    val limit = own[kind]
                    when {
                        limit == null || limit.limit == 0.0 -> if (amount > 0) own[kind] = AmountLimit(amount)
                        amount > 0 && amount <= limit.limit -> { limit.limit = amount; limit.next = null; limit.nextAtMillis = null }
                        amount != limit.limit -> {
                            limit.next = amount
                            limit.nextAtMillis = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(AMOUNT_CHANGE_DELAY_DAYS)
                        }
                    }
                }
                Api.ok(mapOf("limits" to amountLimitsOf("$name:${account.clientId}")))
            }
        }
        routes.post("/client/getAvailabilityPeriods") { req ->
            val account = account(req) ?: return@post expired()
            Api.ok(periodsOf(account.clientId))
        }
        routes.post("/client/setAvailabilityPeriods") { req ->
            val account = account(req) ?: return@post expired()
            val requested = req.json.getAsJsonArray("periods")?.map { Response.gson.fromJson(it, Any::class.java) }.orEmpty()
            val own = periods.getOrPut(account.clientId) { Periods() }
            if (own.current.isEmpty()) {
                own.current = requested
            } else {
                own.next = requested
                own.nextApplyMillis = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(PERIODS_CHANGE_DELAY_DAYS)
            }
            Api.ok(periodsOf(account.clientId))
        }
    }

    /** Limits whose period has ended start a new period, taking a pending total. */
    private fun limitsOf(clientId: Long): List<Map<String, Any?>> {
        val now = System.currentTimeMillis()
        return limits[clientId].orEmpty().filterValues { it.total > 0 || it.next != null }.map { (kind, limit) ->
            if (limit.periodEndMillis <= now) {
                limit.next?.let { limit.total = it; limit.next = null }
                limit.periodEndMillis = periodEnd(kind)
            }
            mapOf(
                "kind" to kind,
                "totalDuration" to limit.total,
                "totalDurationNext" to limit.next,
                "periodEndTimestamp" to TimeUnit.MILLISECONDS.toSeconds(limit.periodEndMillis),
                "activityDuration" to 0,
            )
        }
    }

    /** Limits whose pending amount is due take it (0 removes the limit). */
    private fun amountLimitsOf(key: String): List<Map<String, Any?>> {
        val own = amountLimits[key] ?: return emptyList()
        own.entries.removeIf { (_, limit) ->
            val due = limit.nextAtMillis?.let { it <= System.currentTimeMillis() } == true
            if (due) { limit.limit = limit.next ?: 0.0; limit.next = null; limit.nextAtMillis = null }
            limit.limit == 0.0
        }
        return own.map { (kind, limit) ->
            mapOf("kind" to kind, "limit" to limit.limit, "nextPeriodLimit" to limit.next, "nextPeriodLimitSetTimeMillis" to limit.nextAtMillis)
        }
    }

    private fun periodsOf(clientId: Long): Map<String, Any?> {
        val own = periods[clientId] ?: Periods()
        val applyAt = own.nextApplyMillis
        if (applyAt != null && applyAt <= System.currentTimeMillis()) {
            own.current = own.next.orEmpty(); own.next = null; own.nextApplyMillis = null
        }
        return mapOf(
            "currentPeriods" to own.current,
            "nextPeriods" to own.next,
            "nextPeriodsApplyTime" to own.nextApplyMillis?.let(TimeUnit.MILLISECONDS::toSeconds),
        )
    }

    private fun periodEnd(kind: String): Long = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(PERIODS.getValue(kind))

    companion object {
        const val INVALID_REQUEST = 2
        const val PERIODS_CHANGE_DELAY_DAYS = 7L
        const val AMOUNT_CHANGE_DELAY_DAYS = 7L
        val SELF_EXCLUSION_PERIODS = setOf("30days", "180days", "1year", "2years", "5years", "infinitely")
        private val PERIODS = mapOf("daily" to 1L, "weekly" to 7L, "monthly" to 30L)
    }
}
