package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The client's placed coupons (history), kept per client in the order they were placed; each
 * change of a coupon moves the area's version on, and the coupon remembers the version of its last
 * change:
 * - `POST /coupon/getUncalculated` (signed in): the coupons still in game (`register`);
 * - `POST /coupon/getUncalculatedAndLast`: those and the [LAST_SETTLED] latest settled ones;
 * - `POST /coupon/getFromVersion` (`version`): the coupons changed after that version.
 * Each answer carries the current `version`. The bets accepted by [BetArea] come in as the client's
 * coupons (their events and quotes from [LineArea]) when the client's coupons are next read, sold
 * when it has sold them; [place]
 * stores one directly, [settle] gives a coupon its result.
 *
 * The same coupons make the bets history (clientsapi `betsHistory/...`), newest first, [PAGE_SIZE]
 * a page; a coupon's sequence id is its reg id, and `filter` (bet type names) keeps only those types:
 * - `POST /betsHistory/getLastCoupons`, `/betsHistory/getPrevCoupons` (`lastMaxNotCalculatedSequenceId`:
 *   the coupons before it), `/betsHistory/getCouponsUpdates` (`lastMaxLoadedVersion`: those changed after);
 * - `POST /betsHistory/getBetTypes`: the bet types dictionary ([BET_TYPES]).
 */
class HistoryArea : Area {

    /** One bet of a coupon: the event, the quote and its result ("none" until settled). */
    class Bet(
        val eventId: Long,
        val eventName: String,
        val name: String,
        val factorValue: Double,
        val disciplineId: Int = 1,
        val eventStartTime: Long? = null,
        var result: String = "none",
        var score: String? = null,
    )

    /** A placed coupon; amounts in hundredths, times in seconds. */
    class Coupon(
        val regId: String,
        val kind: String,
        val currency: String,
        val sum: Long,
        val bets: List<Bet>,
        val regTime: Long,
        var state: String = "register",
        var calcTime: Long? = null,
        var outcome: Long? = null,
        var version: Long = 0,
        /** The product, as the bets history names it ("sport", "quickGame", ...). */
        val betTypeName: String = "sport",
        /** The free bet (bonus) the coupon was placed with. */
        var bonusBetId: String? = null,
    ) {
        val coefficient: Double get() = bets.fold(1.0) { k, bet -> k * bet.factorValue }
    }

    private var version = 0L
    private var nextRegId = 7_000_001L
    val coupons = ConcurrentHashMap<Long, MutableList<Coupon>>()

    /** The server the area is registered on, for the bets of its [BetArea]. */
    private var server: StubServer? = null

    fun coupons(clientId: Long): List<Coupon> = synchronized(this) {
        importBets(clientId)
        coupons[clientId].orEmpty().toList()
    }

    /**
     * Takes the client's bets accepted by the bet area that are not coupons here yet; a coupon whose
     * bet the bet area has sold since becomes "sold" with the price as its outcome.
     */
    private fun importBets(clientId: Long) {
        val bets = server?.areaList()?.filterIsInstance<BetArea>()?.firstOrNull()?.bets?.values ?: return
        val line = server?.areaList()?.filterIsInstance<LineArea>()?.firstOrNull()
        coupons[clientId].orEmpty().filter { it.state == "register" }.forEach { coupon ->
            val soldFor = bets.firstOrNull { it.regId == coupon.regId }?.soldFor ?: return@forEach
            coupon.state = "sold"
            coupon.outcome = Math.round(soldFor * 100)
            coupon.calcTime = System.currentTimeMillis() / 1000
            coupon.version = ++version
        }
        val known = coupons[clientId].orEmpty().map { it.regId }.toSet()
        bets.filter { it.clientId == clientId && it.regId !in known }.sortedBy { it.regId.toLong() }.forEach { bet ->
            val items = bet.coupon.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
            val couponBets = items.map { item ->
                val eventId = item.get("eventId").asLong
                val event = line?.events?.firstOrNull { it.id.toLong() == eventId }
                val factor = item.get("factor").asInt
                Bet(
                    eventId = eventId,
                    eventName = event?.let { "${it.team1} - ${it.team2}" } ?: "Event $eventId",
                    name = when (factor) { 921 -> "1"; 922 -> "X"; 923 -> "2"; else -> factor.toString() },
                    factorValue = event?.quotes?.getOrNull(factor - 921) ?: item.get("defaultValue").asDouble,
                    eventStartTime = event?.startTimeSeconds,
                )
            }
            coupons.getOrPut(clientId) { mutableListOf() } += Coupon(
                bet.regId, if (couponBets.size == 1) "single" else "combo", "rub", Math.round(bet.stake * 100), couponBets,
                bet.regTime / 1000, version = ++version,
            )
        }
    }

    /** Stores a coupon placed by the client now; its reg id is the next free one. */
    fun place(
        clientId: Long, kind: String, sum: Long, bets: List<Bet>, currency: String = "rub",
        regTime: Long = System.currentTimeMillis() / 1000, betTypeName: String = "sport",
    ): Coupon =
        synchronized(this) {
            val coupon = Coupon((nextRegId++).toString(), kind, currency, sum, bets, regTime, version = ++version, betTypeName = betTypeName)
            coupons.getOrPut(clientId) { mutableListOf() } += coupon
            coupon
        }

    /**
     * Settles a coupon: every bet gets [result] ("win", "lose", "return"), the coupon its outcome; a
     * coupon still in game pays its outcome to the client's balance, and its bet is no longer sold.
     */
    fun settle(clientId: Long, regId: String, result: String) = synchronized(this) {
        importBets(clientId)
        val coupon = coupons[clientId].orEmpty().first { it.regId == regId }
        val inGame = coupon.state == "register"
        coupon.bets.forEach { it.result = result }
        coupon.state = result
        coupon.calcTime = System.currentTimeMillis() / 1000
        coupon.outcome = when (result) {
            "win" -> Math.round(coupon.sum * coupon.coefficient)
            "return" -> coupon.sum
            else -> 0L
        }
        coupon.version = ++version
        server?.areaList()?.filterIsInstance<BetArea>()?.firstOrNull()?.bets?.get(regId)?.settled = true
        if (inGame) server?.accounts?.byId?.get(clientId)?.let { it.saldo += coupon.outcome!! / 100.0 }
        coupon
    }

    fun json(coupon: Coupon): Map<String, Any?> = mapOf(
        "regId" to coupon.regId, "state" to coupon.state, "kind" to coupon.kind, "currency" to coupon.currency,
        "sum" to coupon.sum, "win" to (if (coupon.state == "register") Math.round(coupon.sum * coupon.coefficient) else coupon.outcome ?: 0L),
        "bonusAccountSum" to 0, "bonusAccountWin" to 0, "regTime" to coupon.regTime, "calcTime" to coupon.calcTime,
        "outcome" to coupon.outcome, "bonusAccountOutcome" to null, "system" to null, "bonusBetId" to coupon.bonusBetId,
        "bonusBetKind" to null, "actualK" to coupon.coefficient, "originalK" to coupon.coefficient,
        "bets" to coupon.bets.map { bet ->
            mapOf(
                "eventId" to bet.eventId, "rootEventId" to bet.eventId, "eventName" to bet.eventName, "name" to bet.name,
                "paramText" to null, "disciplineId" to bet.disciplineId, "result" to bet.result,
                "factorValue" to bet.factorValue, "score" to bet.score, "resultScore" to bet.score,
                "dontShowScore" to false, "eventStartTime" to bet.eventStartTime,
            )
        },
    )

    override fun register(server: StubServer, routes: Routes) {
        this.server = server
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }
        fun answer(selected: List<Coupon>) = Api.ok(mapOf("version" to synchronized(this) { version }.toString(), "coupons" to selected.map(::json)))

        routes.post("/coupon/getUncalculated") { req ->
            val account = account(req) ?: return@post expired()
            answer(coupons(account.clientId).filter { it.state == "register" })
        }
        routes.post("/coupon/getUncalculatedAndLast") { req ->
            val account = account(req) ?: return@post expired()
            val all = coupons(account.clientId)
            val last = all.filter { it.state != "register" }.sortedByDescending { it.calcTime }.take(LAST_SETTLED).toSet()
            answer(all.filter { it.state == "register" || it in last })
        }
        registerBetsHistory(server, routes)
        routes.post("/coupon/getFromVersion") { req ->
            val account = account(req) ?: return@post expired()
            val from = req.param("version")?.toLongOrNull() ?: 0L
            answer(coupons(account.clientId).filter { it.version > from })
        }
    }

    /** A coupon as the bets history answers it. */
    fun historyJson(coupon: Coupon): Map<String, Any?> = mapOf(
        "objectId" to "c-${coupon.regId}", "system" to 0, "couponId" to coupon.regId, "registrationTime" to coupon.regTime,
        "betTypeName" to coupon.betTypeName,
        "betState" to when (coupon.state) { "register" -> "registered"; "cancel" -> "annuled"; else -> coupon.state },
        "calculated" to (coupon.state != "register"), "betSum" to coupon.sum / 100.0,
        "winSum" to (coupon.outcome ?: 0L) / 100.0, "bonusAccountBetSum" to 0.0, "bonusAccountWinSum" to 0.0,
        "extra" to if (coupon.betTypeName == "quickGame") mapOf(
            "betMode" to "line", "productId" to "dice", "productCaption" to "Dice",
            "couponK" to coupon.coefficient, "couponOriginalK" to coupon.coefficient,
        ) else mapOf(
            "betMode" to "line", "bonusBet" to 0, "couponType" to when (coupon.kind) { "single" -> "Odinar"; "system" -> "System"; else -> "Express" },
            "systemParam" to 0, "couponK" to coupon.coefficient, "couponOriginalK" to coupon.coefficient, "regCode" to "R${coupon.regId}",
            "sport" to coupon.bets.first().disciplineId.toString(), "betCount" to coupon.bets.size,
        ),
    )

    private fun registerBetsHistory(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }
        fun filtered(clientId: Long, req: Request): List<Coupon> {
            val names = req.json.getAsJsonArray("filter")?.mapNotNull { it.asJsonObject.get("betTypeName")?.takeIf { n -> !n.isJsonNull }?.asString }.orEmpty()
            return coupons(clientId).filter { names.isEmpty() || it.betTypeName in names }.sortedByDescending { it.regId.toLong() }
        }
        fun page(all: List<Coupon>, selected: List<Coupon>, sequenceId: String?) = Api.ok(mapOf(
            "coupons" to selected.map(::historyJson),
            "hasMoreData" to (selected.isNotEmpty() && all.any { it.regId.toLong() < selected.last().regId.toLong() }),
            "lastMaxLoadedVersion" to synchronized(this) { version }.toString(),
            "lastMaxNotCalculatedSequenceId" to (selected.lastOrNull()?.regId ?: sequenceId ?: "0"),
        ))

        routes.post("/betsHistory/getLastCoupons") { req ->
            val account = account(req) ?: return@post expired()
            val all = filtered(account.clientId, req)
            page(all, all.take(PAGE_SIZE), null)
        }
        routes.post("/betsHistory/getPrevCoupons") { req ->
            val account = account(req) ?: return@post expired()
            val before = req.param("lastMaxNotCalculatedSequenceId")?.toLongOrNull() ?: Long.MAX_VALUE
            val all = filtered(account.clientId, req)
            page(all, all.filter { it.regId.toLong() < before }.take(PAGE_SIZE), req.param("lastMaxNotCalculatedSequenceId"))
        }
        routes.post("/betsHistory/getCouponsUpdates") { req ->
            val account = account(req) ?: return@post expired()
            val from = req.param("lastMaxLoadedVersion")?.toLongOrNull() ?: 0L
            val all = filtered(account.clientId, req)
            Api.ok(mapOf(
                "coupons" to all.filter { it.version > from }.map(::historyJson), "hasMoreData" to false,
                "lastMaxLoadedVersion" to synchronized(this) { version }.toString(),
                "lastMaxNotCalculatedSequenceId" to req.param("lastMaxNotCalculatedSequenceId"),
            ))
        }
        routes.post("/betsHistory/getBetTypes") { _ ->
            Api.ok(mapOf("scopeMarketId" to 1.0, "items" to BET_TYPES, "version" to "1", "hasMoreData" to false))
        }
    }

    companion object {
        const val LAST_SETTLED = 10
        const val PAGE_SIZE = 20

        /** The bet types of the bets history: name, sub type, caption, shown in the filter, order. */
        val BET_TYPES: List<Map<String, Any?>> = listOf(
            mapOf("embeddedObject" to mapOf("betTypeName" to "sport", "betSubType" to "0", "caption" to "Sports", "showInFilter" to true, "sortOrder" to 1.0)),
            mapOf("embeddedObject" to mapOf("betTypeName" to "quickGame", "betSubType" to "0", "caption" to "Quick games", "showInFilter" to true, "sortOrder" to 2.0)),
            mapOf("embeddedObject" to mapOf("betTypeName" to "lottery", "betSubType" to "0", "caption" to "Lotteries", "showInFilter" to false, "sortOrder" to 3.0)),
        )
    }
}
