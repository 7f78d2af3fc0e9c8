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
 * - `POST /session/coupon/getMinMax` (`coupon`): those stake bounds.
 */
class BetArea : Area {

    class Bet(val regId: String, val clientId: Long, val coupon: JsonObject, val stake: Double, val quote: Double, val regTime: Long)

    private class Placement(val clientId: Long) {
        var coupon: JsonObject? = null
        var readyAtMillis: Long = 0
        var result: Map<String, Any?>? = null
    }

    private val nextRequestId = AtomicLong(5_000_001)
    private val nextRegId = AtomicLong(70_000_001)
    private val placements = ConcurrentHashMap<Long, Placement>()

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
        routes.post("/session/coupon/getMinMax") { req ->
            account(req) ?: return@post expired()
            val coupon = req.json.getAsJsonObject("coupon") ?: return@post Api.fail(LOGIC_ERROR, "No coupon")
            val quote = coupon.items().map { current(line(), it.int("eventId"), it.int("factor")) ?: it.dbl("defaultValue") }
                .fold(1.0) { acc, q -> acc * q }
            Api.ok(mapOf("min" to MIN_STAKE, "max" to maxStake(quote)))
        }
    }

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

    private fun current(line: LineArea, eventId: Int, factor: Int): Double? =
        line.events.firstOrNull { it.id == eventId }?.quotes?.getOrNull(factor - 921)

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
    }
}
