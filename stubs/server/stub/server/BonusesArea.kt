package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The client's rewards (signed in, `fsid` and `clientId` of a live session):
 * - `POST /client/getBonuses`: the client's bonuses with the rules, activation rules and show
 *   settings they point at (each bonus has its own, ids `r-`, `a-`, `s-` + bonus id);
 * - `POST /client/getFreebets` (`includeInactive`): the client's free bets, without the used and
 *   expired ones unless asked, and one active free bet for each free-bet reward of a promo code
 *   activated at [LoyaltyArea] (value in hundredths, times in seconds);
 * - `POST /casino/getFreespins` (`includeFulfilled` "0" leaves out the transferred, used and expired
 *   ones, at most `pageSize`);
 * - `POST /client/getAvailableOffers` (`offersVersions`): the client's offers; an offer the request
 *   holds at its current version comes back with its id, version and type only, and [offerRequests]
 *   keeps the versions each request held;
 * - `POST /loyalty/useBonus` (`rewardID`): an active bonus tied to a loyalty promo joins that promo
 *   and answers `in_progress` with the new progress; any other active bonus goes to wagering
 *   (`in_order_for_winback`) and answers `set_for_winback`; an unknown or already used bonus is
 *   the logic error 22 ([LOGIC_BONUS_NOT_FOUND], [LOGIC_BONUS_NOT_ACTIVE]).
 */
class BonusesArea : Area {

    /** A bonus and how it is shown; [sum] in currency units, times in milliseconds. */
    class Bonus(
        val id: String,
        var status: String,
        val sum: Long,
        val expireTime: Long,
        val title: String? = null,
        val iconUrl: String? = null,
        val bgColor: String? = null,
        val description: String? = null,
        val rulesUrl: String? = null,
        val sport: Boolean = true,
        val casino: Boolean = false,
        val byDeposit: Boolean = false,
        val promoId: String? = null,
        var statusTime: Long? = null,
    )

    /** A free bet: [value] in hundredths, times in seconds. */
    class FreeBet(
        val id: String,
        var state: String,
        val kind: String,
        val value: Long,
        val expireTime: Long,
        val createdTime: Long? = null,
        var usedTime: Long? = null,
    )

    /** Casino free spins of one grant. */
    class FreeSpin(val id: String, val rounds: Int, val expireTime: Long, var state: String)

    /** An offer: [details] are the fields of a full answer (bonusId, bonusSum, minDepositSum, offerText, ...). */
    class Offer(val id: String, val type: String, var version: Int, var details: Map<String, Any?>)

    class ClientState {
        val bonuses = mutableListOf<Bonus>()
        val freeBets = mutableListOf<FreeBet>()
        val freeSpins = mutableListOf<FreeSpin>()
        val offers = mutableListOf<Offer>()
    }

    val clients = ConcurrentHashMap<Long, ClientState>()
    /** The offer versions each getAvailableOffers request held, in order. */
    val offerRequests = mutableListOf<Map<String, String>>()

    fun state(clientId: Long): ClientState = clients.getOrPut(clientId) { ClientState() }

    /** Changes an offer's details; its version moves on. */
    fun updateOffer(clientId: Long, offerId: String, details: Map<String, Any?>) = synchronized(this) {
        state(clientId).offers.first { it.id == offerId }.apply { this.details = details; version++ }
    }

    override fun register(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }

        routes.post("/client/getBonuses") { req ->
            val account = account(req) ?: return@post expired()
            val bonuses = synchronized(this) { state(account.clientId).bonuses.toList() }
            Api.ok(mapOf(
                "bonuses" to bonuses.map {
                    mapOf(
                        "objectId" to it.id, "status" to it.status, "sum" to it.sum, "expireTime" to it.expireTime,
                        "statusTime" to it.statusTime, "rulesId" to "r-${it.id}", "activationRulesId" to "a-${it.id}",
                        "showSettingsId" to "s-${it.id}",
                    )
                },
                "rules" to bonuses.map {
                    mapOf(
                        "objectId" to "r-${it.id}", "sportCouponFilterEnabled" to it.sport,
                        "casinoRoundFilterEnabled" to it.casino, "fullDescription" to it.description.orEmpty(),
                        "rulesUrl" to it.rulesUrl.orEmpty(),
                    )
                },
                "activationRules" to bonuses.map { mapOf("objectId" to "a-${it.id}", "byDepositEnabled" to it.byDeposit) },
                "showSettings" to bonuses.map {
                    mapOf(
                        "objectId" to "s-${it.id}", "textBigIcon" to it.title.orEmpty(), "urlBigIcon" to it.iconUrl,
                        "textSmallIcon" to it.title, "urlSmallIcon" to it.iconUrl, "bgColor" to it.bgColor,
                    )
                },
            ))
        }
        routes.post("/client/getFreebets") { req ->
            val account = account(req) ?: return@post expired()
            val includeInactive = req.json.get("includeInactive")?.asBoolean == true
            val now = System.currentTimeMillis() / 1000
            val fromPromoCodes = server.area<LoyaltyArea>().state(account.clientId).rewards.toList()
                .withIndex().filter { it.value["kind"] == "freebet" }.map { (index, reward) ->
                    FreeBet(
                        "promo-${index + 1}", "active", "free_bet", Math.round((reward["value"] as Number).toDouble() * 100),
                        expireTime = now + 30 * 24 * 3600, createdTime = now,
                    )
                }
            val freeBets = synchronized(this) { state(account.clientId).freeBets.toList() } + fromPromoCodes
            Api.ok(mapOf("freeBets" to freeBets
                .filter { includeInactive || it.state == "active" || it.state == "processing" }
                .map {
                    mapOf(
                        "id" to it.id, "state" to it.state, "kind" to it.kind, "value" to it.value,
                        "restriction" to null, "expireTime" to it.expireTime, "createdTime" to it.createdTime,
                        "usedTime" to it.usedTime,
                    )
                }))
        }
        routes.post("/casino/getFreespins") { req ->
            val account = account(req) ?: return@post expired()
            val withFulfilled = req.param("includeFulfilled") != "0"
            val pageSize = req.param("pageSize")?.toIntOrNull() ?: Int.MAX_VALUE
            val spins = synchronized(this) { state(account.clientId).freeSpins.toList() }
                .filter { withFulfilled || it.state !in setOf("transfered", "used", "expired") }
                .take(pageSize)
            Api.ok(mapOf("freeSpins" to spins.map {
                mapOf(
                    "objectId" to it.id, "version" to "1", "deleted" to false, "currencyCode" to "RUB", "roundBet" to "10",
                    "roundCount" to it.rounds, "createTime" to 0, "startActiveTime" to 0, "expireTime" to it.expireTime,
                    "state" to it.state, "ident" to it.id, "restrictionId" to "",
                )
            }))
        }
        routes.post("/client/getAvailableOffers") { req ->
            val account = account(req) ?: return@post expired()
            val held = req.json.getAsJsonArray("offersVersions")?.associate {
                val o = it.asJsonObject
                o.get("offerId").asString to o.get("offerVersion").asString
            }.orEmpty()
            synchronized(this) {
                offerRequests += held
                Api.ok(mapOf("offers" to state(account.clientId).offers.map { offer ->
                    val head = mapOf("offerId" to offer.id, "offerVersion" to offer.version.toString(), "offerType" to offer.type)
                    if (held[offer.id] == offer.version.toString()) head else head + offer.details
                }))
            }
        }
        routes.post("/loyalty/useBonus") { req ->
            val account = account(req) ?: return@post expired()
            synchronized(this) {
                val bonus = state(account.clientId).bonuses.firstOrNull { it.id == req.param("rewardID") }
                    ?: return@post logicFail(LOGIC_BONUS_NOT_FOUND, "Bonus not found")
                if (bonus.status != "active") return@post logicFail(LOGIC_BONUS_NOT_ACTIVE, "Bonus is not active")
                bonus.statusTime = System.currentTimeMillis()
                val promoId = bonus.promoId
                if (promoId != null) {
                    bonus.status = "in_progress"
                    val progress = server.area<LoyaltyArea>().join(account.clientId, promoId) + ("bonusId" to bonus.id)
                    Response.json(mapOf("result" to "in_progress", "errorCode" to 0, "progressState" to progress))
                } else {
                    bonus.status = "in_order_for_winback"
                    Response.json(mapOf("result" to "set_for_winback", "errorCode" to 0))
                }
            }
        }
    }

    private fun logicFail(logicCode: Int, message: String) = Response.json(mapOf(
        "result" to "error", "errorCode" to LOGIC_ERROR, "logicErrorCode" to logicCode, "errorMessage" to message,
    ))

    companion object {
        const val LOGIC_ERROR = 22
        const val LOGIC_BONUS_NOT_FOUND = 40
        const val LOGIC_BONUS_NOT_ACTIVE = 41
    }
}
