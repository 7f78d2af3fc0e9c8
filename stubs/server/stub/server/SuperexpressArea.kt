package stub.server

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The superexpress (toto) draws (`clientsapi` host). A draw is [GAMES] games; it closes
 * [CLOSE_BEFORE_SECONDS] before its first game starts, and the next draw (id + 1, the games a day
 * later) opens then.
 * - `GET /toto/current/{lang}`: the open draw: its games, each with the bookmaker's customers'
 *   shares of its outcomes (`odds`) and the pool's (`pool`: each outcome's share of the stakes of
 *   the coupons that picked it, 0 before any coupon), `poolSum` (the stakes taken), `jackpot`
 *   ([JACKPOT_BASE] and a tenth of the pool), the least stake of one variant (`minVarBet`) and the
 *   largest stake (`maxBet`);
 * - `POST /session/toto/requestId`: a new request id for the signed-in client;
 * - `POST /session/toto/register` (`requestId`, `coupon`: `superexpressId`, `amount`, and the
 *   bit masks of the games picked for each outcome, `homeWin`, `draw`, `awayWin`): registers the
 *   coupon under the id, once; the result may be asked for at once (`betDelay` 0);
 * - `POST /session/toto/result` (`requestId`): "couponResult", the coupon judged: another draw
 *   than the open one, or a game with no outcome picked, is rejected (code 100); a stake under
 *   `minVarBet` times the variants (the product of each game's picked outcomes) or over `maxBet`
 *   is rejected (2, with the bounds); over the balance (3); an accepted coupon is charged to the
 *   balance, counts in the pool and gets a regId.
 */
class SuperexpressArea : Area {

    class Game(val team1: String, val team2: String, val sportId: Int, val tournament: String, val startSeconds: Long,
               val odds: List<Double>)

    class Draw(val id: Int, val games: List<Game>) {
        val endedSeconds: Long get() = games.minOf { it.startSeconds } - CLOSE_BEFORE_SECONDS
    }

    class Ticket(val regId: String, val clientId: Long, val drawId: Int, val stake: Double, val masks: List<Int>) {
        fun picks(game: Int): List<Boolean> = masks.map { it and (1 shl game) != 0 }
    }

    private class Placement(val clientId: Long) {
        var coupon: JsonObject? = null
        var result: Map<String, Any?>? = null
    }

    private val nextRequestId = AtomicLong(9_000_001)
    private val nextRegId = AtomicLong(90_000_001)
    private val placements = ConcurrentHashMap<Long, Placement>()

    /** Accepted coupons, in order. */
    val tickets = CopyOnWriteArrayList<Ticket>()

    @Volatile var minVarBet = 10.0
    @Volatile var maxBet = 100_000.0

    @Volatile private var draw = newDraw(1, System.currentTimeMillis() / 1000 + 2 * HOUR)

    /** The open draw (a closed one gives way to the next). */
    val current: Draw
        @Synchronized get() {
            val now = System.currentTimeMillis() / 1000
            while (draw.endedSeconds <= now) draw = newDraw(draw.id + 1, draw.games.minOf { it.startSeconds } + DAY)
            return draw
        }

    override fun register(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }

        routes.get("/toto/current/{lang}") { _ ->
            val open = current
            val own = tickets.filter { it.drawId == open.id }
            val poolSum = own.sumOf { it.stake }
            Api.ok(mapOf(
                "totoId" to open.id,
                "ended" to open.endedSeconds,
                "currencyId" to 1,
                "jackpot" to JACKPOT_BASE + poolSum / 10,
                "poolSum" to poolSum,
                "minVarBet" to minVarBet,
                "maxBet" to maxBet,
                "games" to open.games.mapIndexed { index, game -> gameAnswer(index, game, own) },
            ))
        }
        routes.post("/session/toto/requestId") { req ->
            val account = account(req) ?: return@post expired()
            val id = nextRequestId.getAndIncrement()
            placements[id] = Placement(account.clientId)
            Api.ok(mapOf("requestId" to id))
        }
        routes.post("/session/toto/register") { req ->
            val account = account(req) ?: return@post expired()
            val placement = req.param("requestId")?.toLongOrNull()?.let { placements[it] }
                ?.takeIf { it.clientId == account.clientId && it.coupon == null }
                ?: return@post Api.fail(LOGIC_ERROR, "Unknown request id")
            placement.coupon = req.json.getAsJsonObject("coupon") ?: return@post Api.fail(LOGIC_ERROR, "No coupon")
            Api.ok(mapOf("betDelay" to 0))
        }
        routes.post("/session/toto/result") { req ->
            val account = account(req) ?: return@post expired()
            val placement = req.param("requestId")?.toLongOrNull()?.let { placements[it] }
                ?.takeIf { it.clientId == account.clientId && it.coupon != null }
                ?: return@post Api.fail(LOGIC_ERROR, "Unknown request id")
            val result = synchronized(placement) {
                placement.result ?: judge(account, placement.coupon!!).also { placement.result = it }
            }
            Api.ok(mapOf("result" to "couponResult") + result)
        }
    }

    private fun gameAnswer(index: Int, game: Game, tickets: List<Ticket>): Map<String, Any?> {
        val staked = (0..2).map { outcome -> tickets.filter { it.picks(index)[outcome] }.sumOf { it.stake } }
        val total = staked.sum()
        val pool = staked.map { if (total > 0) it * 100 / total else 0.0 }
        return linkedMapOf(
            "name" to "${game.team1} — ${game.team2}",
            "startTime" to game.startSeconds,
            "sportId" to game.sportId,
            "tournamentName" to game.tournament,
            "team1" to game.team1,
            "team2" to game.team2,
            "odds" to mapOf("win1" to game.odds[0], "draw" to game.odds[1], "win2" to game.odds[2]),
            "pool" to mapOf("win1" to pool[0], "draw" to pool[1], "win2" to pool[2]),
        )
    }

    private fun judge(account: Accounts.Account, coupon: JsonObject): Map<String, Any?> {
        val open = current
        val stake = coupon.dbl("amount") ?: coupon.dbl("stake") ?: 0.0
        val masks = listOf("homeWin", "draw", "awayWin").map { coupon.get(it)?.takeIf { v -> v.isJsonPrimitive }?.asInt ?: 0 }
        fun answer(extra: Map<String, Any?>) = mapOf("coupon" to linkedMapOf<String, Any?>(
            "items" to emptyList<Any>(), "betType" to coupon.get("betType")?.asString, "system" to 0, "stake" to stake,
        ) + extra)
        fun rejected(code: Int, message: String, extra: Map<String, Any?> = emptyMap()) =
            answer(mapOf("resultCode" to code, "errorMessage" to message) + extra)

        if (coupon.get("superexpressId")?.asInt != open.id) return rejected(100, "The draw is closed")
        val all = (1 shl open.games.size) - 1
        val picked = masks.fold(0) { acc, mask -> acc or mask }
        if (picked != all) return rejected(100, "Pick an outcome in every game")
        val variants = open.games.indices.fold(1L) { acc, game -> acc * masks.count { it and (1 shl game) != 0 } }
        val min = minVarBet * variants
        if (stake < min || stake > maxBet) {
            return rejected(2, "The stake must be from $min to $maxBet", mapOf("amountMin" to min, "amountMax" to maxBet))
        }
        if (stake > account.saldo) return rejected(3, "Insufficient funds")
        account.saldo -= stake
        val ticket = Ticket(nextRegId.getAndIncrement().toString(), account.clientId, open.id, stake, masks)
        tickets += ticket
        return answer(mapOf("resultCode" to 0, "regId" to ticket.regId, "regTime" to System.currentTimeMillis())) +
            mapOf("clientSaldo" to account.saldo, "bonusAccountClientSaldo" to null)
    }

    private fun JsonObject.dbl(name: String): Double? = get(name)?.takeIf { it.isJsonPrimitive }?.asDouble

    companion object {
        const val LOGIC_ERROR = 1
        const val GAMES = 15
        const val JACKPOT_BASE = 1_000_000.0
        const val CLOSE_BEFORE_SECONDS = 5 * 60L
        private const val HOUR = 3_600L
        private const val DAY = 24 * HOUR

        private val TEAMS = listOf(
            "Arsenal", "Chelsea", "Everton", "Fulham", "Burnley", "Watford", "Brentford", "Wolves", "Leeds", "Norwich",
            "Bristol", "Reading", "Luton", "Derby", "Hull", "Stoke", "Millwall", "Preston", "Swansea", "Cardiff",
            "Sheffield", "Blackburn", "Coventry", "Ipswich", "Portsmouth", "Plymouth", "Barnsley", "Wigan", "Bolton", "Oxford",
        )

        /** Games a quarter of an hour apart from [firstStartSeconds]; the customers' shares from the pairing. */
        fun newDraw(id: Int, firstStartSeconds: Long): Draw = Draw(id, (0 until GAMES).map { i ->
            val home = (i * 2 + id) % TEAMS.size
            val win1 = 30.0 + (i * 7 + id) % 30
            val drawShare = 15.0 + (i * 3) % 15
            Game(TEAMS[home], TEAMS[(home + 1) % TEAMS.size], 1, "League ${i % 3 + 1}",
                firstStartSeconds + i * 900L, listOf(win1, drawShare, 100.0 - win1 - drawShare))
        })
    }
}
