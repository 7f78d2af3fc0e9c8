package stub.server

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.floor

/**
 * Bets (`clientsapi`) of the signed-in client, on the events and quotes of [LineArea] (factors
 * 921, 922, 923: win 1, draw, win 2):
 * - `POST /coupon/betRequestId`: a new request id;
 * - `POST /coupon/bet` (`requestId`, `coupon`): registers the coupon under the id, once; a client in
 *   a play time-out is refused with result "timeout" and the time left (`availableIn`); the answer's
 *   `betDelay` is [liveBetDelayMillis] for a coupon with a live event, 0 otherwise;
 * - `POST /coupon/betResult` (`requestId`): "betDelay" with the time left while the delay runs, then
 *   "couponResult": the coupon judged from what was sent. An outcome the line does not have, or two
 *   of one event, is rejected (code 100); a quote that moved is taken as the coupon's `applyChanges`
 *   allows ("all", "up" for a higher one), else rejected (1) with the current quotes; a stake out of
 *   the bounds (2: at least [MIN_STAKE], at most [MAX_WIN] over the total quote, rounded down) or
 *   over the balance (3) is rejected; an accepted bet is charged to the balance and gets a regId;
 * - `POST /session/coupon/getMinMax` (`coupon`): those stake bounds;
 * - `POST /coupon/betSlipInfo`, `/coupon/getRestrictionsFree` (`coupon`, signed in or not): each
 *   outcome as the line has it now (event name, sport, live or line, start, score; factor name and
 *   quote), one the line lacks as finished and removed; the total quote `k` and the stake bounds; a
 *   second outcome of one event restricts the coupon (`isRestricted`, its index); the
 *   signed-in client's active free bets of [BonusesArea] (`bonusBets`);
 * - the sale of an accepted bet (its regId is the coupon's marker): `POST /coupon/sell/requestId`,
 *   `/coupon/sell/completeSell` (`requestId`, `marker`, `sum`, `flexSum`), `/coupon/sell/result`
 *   (`requestId`): the bet's price now is [SELL_SHARE] of its stake; a sum other than the price is
 *   taken as `flexSum` allows ("all", "up" for a higher price), else denied ([DENIAL_PRICE_CHANGED],
 *   with the price); an unknown or another client's coupon is denied ([DENIAL_NOT_FOUND]), a sold or
 *   settled one too ([DENIAL_SOLD]); a sale made pays the price to the balance.
 *   `POST /coupon/sell/conditions/getFromVersion`: the client's bets with their price now, sellable
 *   until sold or settled, all in one page whose version counts the bets, sales and settlements.
 */
class BetArea : Area {

    class Bet(val regId: String, val clientId: Long, val coupon: JsonObject, val stake: Double, val quote: Double, val regTime: Long) {
        @Volatile var soldFor: Double? = null
        /** Set when [HistoryArea.settle] gives the bet's coupon its result. */
        @Volatile var settled = false
    }

    private class Placement(val clientId: Long) {
        var coupon: JsonObject? = null
        var readyAtMillis: Long = 0
        var result: Map<String, Any?>? = null
    }

    private val nextRequestId = AtomicLong(5_000_001)
    private val nextRegId = AtomicLong(70_000_001)
    private val placements = ConcurrentHashMap<Long, Placement>()
    private val openSales = ConcurrentHashMap.newKeySet<Long>()
    private val sales = ConcurrentHashMap<Long, Map<String, Any?>>()

    /** Accepted bets by regId. */
    val bets = ConcurrentHashMap<String, Bet>()

    /** How long a coupon with a live event waits before its result. */
    @Volatile var liveBetDelayMillis = 500L

    override fun register(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }
        val line = { server.area<LineArea>() }

        routes.post("/coupon/betRequestId") { req ->
            val account = account(req) ?: return@post expired()
            val id = nextRequestId.getAndIncrement()
            placements[id] = Placement(account.clientId)
            Api.ok(mapOf("requestId" to id))
        }
        routes.post("/coupon/bet") { req ->
            val account = account(req) ?: return@post expired()
            val placement = req.param("requestId")?.toLongOrNull()?.let { placements[it] }
                ?.takeIf { it.clientId == account.clientId && it.coupon == null }
                ?: return@post Api.fail(LOGIC_ERROR, "Unknown request id")
            val coupon = req.json.getAsJsonObject("coupon") ?: return@post Api.fail(LOGIC_ERROR, "No coupon")
            val now = System.currentTimeMillis()
            val timeOutUntil = server.area<ClientArea>().timeOutUntilMillis[account.clientId]
            if (timeOutUntil != null && timeOutUntil > now) {
                placements.remove(req.param("requestId")!!.toLong())
                return@post Response.json(mapOf("result" to "timeout", "availableIn" to timeOutUntil - now))
            }
            val events = coupon.items().mapNotNull { item -> line().events.firstOrNull { it.id == item.int("eventId") } }
            val delay = if (events.any { it.live }) liveBetDelayMillis else 0L
            placement.coupon = coupon
            placement.readyAtMillis = now + delay
            Api.ok(mapOf("betDelay" to delay))
        }
        routes.post("/coupon/betResult") { req ->
            val account = account(req) ?: return@post expired()
            val placement = req.param("requestId")?.toLongOrNull()?.let { placements[it] }
                ?.takeIf { it.clientId == account.clientId && it.coupon != null }
                ?: return@post Api.fail(LOGIC_ERROR, "Unknown request id")
            val left = placement.readyAtMillis - System.currentTimeMillis()
            if (left > 0 && placement.result == null) {
                return@post Response.json(mapOf("result" to "betDelay", "errorCode" to 0, "betDelay" to left))
            }
            val result = synchronized(placement) {
                placement.result ?: judge(account, placement.coupon!!, line()).also { placement.result = it }
            }
            Api.ok(mapOf("result" to "couponResult") + result)
        }
        for (path in listOf("/coupon/betSlipInfo", "/coupon/getRestrictionsFree")) {
            routes.post(path) { req ->
                val coupon = req.json.getAsJsonObject("coupon") ?: return@post Api.fail(LOGIC_ERROR, "No coupon")
                val bets = coupon.items().map { item -> slipBet(line(), item.int("eventId"), item.int("factor")) }
                val quote = coupon.items().map { current(line(), it.int("eventId"), it.int("factor")) ?: 1.0 }
                    .fold(1.0) { acc, q -> acc * q }
                // An outcome of an event that an earlier outcome of the coupon is on restricts it, as placing it is refused.
                val repeated = coupon.items().map { it.int("eventId") }.let { ids -> ids.indices.firstOrNull { ids.indexOf(ids[it]) != it } }
                Api.ok(mapOf(
                    "bets" to bets,
                    "k" to quote,
                    "isRestricted" to (repeated != null),
                    "restrictionMessage" to repeated?.let { "Outcomes of one event cannot be combined" },
                    "restrictedBetIndex" to repeated,
                    "systemNumber" to (coupon.get("system")?.asInt ?: 0),
                    "sums" to mapOf("min" to MIN_STAKE, "max" to maxStake(quote), "k" to quote, "maxWinForAmount" to maxStake(quote) * quote),
                    "getRestrictionsFree" to path.endsWith("RestrictionsFree"),
                    "bonusBets" to bonusBets(server, account(req)),
                ))
            }
        }
        routes.post("/coupon/sell/requestId") { req ->
            account(req) ?: return@post expired()
            val id = nextRequestId.getAndIncrement()
            openSales += id
            Api.ok(mapOf("requestId" to id))
        }
        routes.post("/coupon/sell/completeSell") { req ->
            val account = account(req) ?: return@post expired()
            val id = req.param("requestId")?.toLongOrNull()?.takeIf { openSales.remove(it) }
                ?: return@post Api.fail(LOGIC_ERROR, "Unknown request id")
            val answer = sell(account, req.param("marker").orEmpty(), req.param("sum")?.toDoubleOrNull() ?: 0.0,
                req.param("flexSum") ?: "none")
            sales[id] = answer
            Api.ok(answer)
        }
        routes.post("/coupon/sell/conditions/getFromVersion") { req ->
            val account = account(req) ?: return@post expired()
            val own = bets.values.filter { it.clientId == account.clientId }
            Api.ok(mapOf(
                "version" to "${own.size}.${own.count { it.soldFor != null }}.${own.count { it.settled }}",
                "hasMoreData" to false,
                "recommendedUpdateFrequency" to 5,
                "conditions" to own.map { bet ->
                    mapOf("marker" to bet.regId, "price" to bet.stake * SELL_SHARE, "isSellable" to (bet.soldFor == null && !bet.settled),
                        "isTemporarilyBlocked" to false)
                },
            ))
        }
        routes.post("/coupon/sell/result") { req ->
            account(req) ?: return@post expired()
            val answer = req.param("requestId")?.toLongOrNull()?.let { sales[it] }
                ?: return@post Api.fail(LOGIC_ERROR, "Unknown request id")
            Api.ok(answer)
        }
        routes.post("/session/coupon/getMinMax") { req ->
            account(req) ?: return@post expired()
            val coupon = req.json.getAsJsonObject("coupon") ?: return@post Api.fail(LOGIC_ERROR, "No coupon")
            val quote = coupon.items().map { current(line(), it.int("eventId"), it.int("factor")) ?: it.dbl("defaultValue") }
                .fold(1.0) { acc, q -> acc * q }
            Api.ok(mapOf("min" to MIN_STAKE, "max" to maxStake(quote)))
        }
    }

    /** The signed-in client's active free bets (numeric ids) as the bet slip offers them, in currency units. */
    private fun bonusBets(server: StubServer, account: Accounts.Account?): List<Map<String, Any?>> =
        account?.let { server.area<BonusesArea>().state(it.clientId).freeBets.toList() }.orEmpty()
            .filter { it.state == "active" && it.id.toLongOrNull() != null }
            .map { mapOf("id" to it.id.toLong(), "value" to it.value / 100.0, "freeBetKind" to it.kind.uppercase(), "expireTime" to it.expireTime * 1000) }

    private fun judge(account: Accounts.Account, coupon: JsonObject, line: LineArea): Map<String, Any?> {
        val items = coupon.items()
        val stake = coupon.get("stake")?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0
        fun rejected(code: Int, message: String, extra: Map<String, Any?> = emptyMap()) =
            mapOf("coupon" to answer(coupon) + mapOf("resultCode" to code, "errorMessage" to message) + extra)

        val current = items.map { current(line, it.int("eventId"), it.int("factor")) }
        if (items.isEmpty() || current.any { it == null }) return rejected(100, "The outcome is not available")
        if (items.map { it.int("eventId") }.toSet().size < items.size) {
            return rejected(100, "Outcomes of one event cannot be combined")
        }
        val policy = coupon.get("applyChanges")?.takeIf { it.isJsonPrimitive }?.asString ?: "none"
        val moved = items.indices.filter { current[it] != items[it].dbl("defaultValue") }
        val refused = moved.filterNot { i -> policy == "all" || (policy == "up" && current[i]!! > items[i].dbl("defaultValue")) }
        if (refused.isNotEmpty()) {
            return rejected(1, "The quotes have changed", mapOf("items" to items.mapIndexed { i, item -> itemAnswer(item, current[i]) }))
        }
        val quote = current.fold(1.0) { acc, q -> acc * q!! }
        val max = maxStake(quote)
        if (stake < MIN_STAKE || stake > max) {
            return rejected(2, "The stake must be from $MIN_STAKE to $max", mapOf("amountMin" to MIN_STAKE, "amountMax" to max))
        }
        if (stake > account.saldo) return rejected(3, "Insufficient funds")
        account.saldo -= stake
        val bet = Bet(nextRegId.getAndIncrement().toString(), account.clientId, coupon, stake, quote, System.currentTimeMillis())
        bets[bet.regId] = bet
        return mapOf(
            "coupon" to answer(coupon) + mapOf(
                "resultCode" to 0, "regId" to bet.regId, "regTime" to bet.regTime,
                "items" to items.mapIndexed { i, item -> itemAnswer(item, current[i]) },
            ),
            "clientSaldo" to account.saldo,
            "bonusAccountClientSaldo" to null,
        )
    }

    private fun sell(account: Accounts.Account, marker: String, sum: Double, flexSum: String): Map<String, Any?> {
        val bet = bets[marker]?.takeIf { it.clientId == account.clientId }
            ?: return mapOf("sum" to 0.0, "denialReason" to DENIAL_NOT_FOUND, "denialReasonText" to "The coupon is not found")
        synchronized(bet) {
            if (bet.soldFor != null || bet.settled) {
                return mapOf("sum" to 0.0, "denialReason" to DENIAL_SOLD, "denialReasonText" to "The coupon is already ${if (bet.settled) "settled" else "sold"}")
            }
            val price = bet.stake * SELL_SHARE
            val taken = price == sum || flexSum == "all" || (flexSum == "up" && price > sum)
            if (!taken) {
                return mapOf("sum" to price, "denialReason" to DENIAL_PRICE_CHANGED, "denialReasonText" to "The sale price has changed")
            }
            bet.soldFor = price
            account.saldo += price
            return mapOf("sum" to price, "denialReason" to 0, "denialReasonText" to null)
        }
    }

    private fun current(line: LineArea, eventId: Int, factor: Int): Double? =
        line.events.firstOrNull { it.id == eventId }?.quotes?.getOrNull(factor - 921)

    private fun slipBet(line: LineArea, eventId: Int, factor: Int): Map<String, Any?> {
        val event = line.events.firstOrNull { it.id == eventId }
        val value = current(line, eventId, factor)
        return mapOf(
            "event" to linkedMapOf(
                "id" to eventId,
                "rootId" to eventId,
                "name" to event?.let { "${it.team1} — ${it.team2}" },
                "sportId" to event?.tournament?.sport?.id,
                "place" to event?.let { if (it.live) "live" else "line" },
                "startTime" to event?.startTimeSeconds,
                "score" to event?.score?.let { "${it.first}:${it.second}" },
                "isBlocked" to false,
                "isFinished" to (event == null),
            ),
            "factor" to linkedMapOf(
                "id" to factor,
                "name" to event?.let { listOf(it.team1, "Draw", it.team2).getOrNull(factor - 921) },
                "v" to value,
                "isRemoved" to (value == null),
                "isBlocked" to false,
            ),
        )
    }

    private fun maxStake(quote: Double) = floor(MAX_WIN / quote)

    private fun answer(coupon: JsonObject): Map<String, Any?> = linkedMapOf(
        "items" to coupon.items().map { itemAnswer(it, null) },
        "betType" to coupon.get("betType")?.asString,
        "system" to (coupon.get("system")?.asInt ?: 0),
        "stake" to coupon.get("stake")?.takeIf { it.isJsonPrimitive }?.asDouble,
    )

    private fun itemAnswer(item: JsonObject, value: Double?): Map<String, Any?> = linkedMapOf(
        "eventId" to item.int("eventId"),
        "factor" to item.int("factor"),
        "defaultValue" to item.dbl("defaultValue"),
        "paramValue" to item.get("paramValue")?.takeIf { it.isJsonPrimitive }?.asInt,
        "value" to value,
    )

    private fun JsonObject.items(): List<JsonObject> =
        getAsJsonArray("items")?.map { it.asJsonObject } ?: emptyList()

    private fun JsonObject.int(name: String): Int = get(name).asInt
    private fun JsonObject.dbl(name: String): Double = get(name).asDouble

    companion object {
        const val LOGIC_ERROR = 1
        const val MIN_STAKE = 10.0
        const val MAX_WIN = 500_000.0
        const val SELL_SHARE = 0.9
        const val DENIAL_NOT_FOUND = 1
        const val DENIAL_SOLD = 2
        const val DENIAL_PRICE_CHANGED = 3
    }
}
