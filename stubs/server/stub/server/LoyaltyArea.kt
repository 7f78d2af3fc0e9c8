package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * Loyalty calls (promo actions, progresses, banner frames, promo codes):
 * - `POST /loyalty/getAvailableActions` (signed in) and `/loyalty/getNoAuthAvailableActions`: the
 *   [promos] with the client's participation (`participating` while the client has a progress,
 *   `declined` after leaving, else `notParticipating`) and, when asked, their banner frames;
 * - `POST /loyalty/getProgresses` (signed in): the client's progresses and their version (the
 *   version moves with every change; `/client/getVersions` reports it as `loyaltyProgressVersion`);
 * - `POST /loyalty/getProgressViewInfo`, `/loyalty/getWelcomeViewInfo` (`promoId`): a promo's
 *   frames, unknown promo = [PROMO_NOT_FOUND];
 * - `POST /loyalty/executeActionCommand` (`promoId`, `commandName` join or leave): join starts a
 *   progress and answers `progressState` with it, leave ends it and marks the promo declined;
 * - `POST /loyalty/usePromocode` (`promocode`): a known code is activated once per client and adds
 *   its reward; a second use or an unknown code is the logic error 22 ([LOGIC_ALREADY_USED],
 *   [LOGIC_UNKNOWN_CODE]).
 */
class LoyaltyArea : Area {

    /** A promo action with its banner places and frames (`kind`, `url`, `params`, `clickUrl`). */
    class Promo(
        val promoId: String,
        val caption: String,
        val places: List<String>,
        val welcomeFrames: List<Map<String, Any?>>,
        val progressFrames: List<Map<String, Any?>>,
        val actionTypeName: String = "Loyalty",
    )

    /** Loyalty state of one client. */
    class ClientState {
        /** Progress (status, bonusId, ...) per joined promo id. */
        val progresses = LinkedHashMap<String, Map<String, Any?>>()
        val declined = mutableSetOf<String>()
        val usedPromoCodes = mutableSetOf<String>()
        /** Rewards granted by promo codes. */
        val rewards = mutableListOf<Map<String, Any?>>()
        var version = 1
    }

    val promos = ConcurrentHashMap<String, Promo>()
    /** Promo codes and the reward each grants. */
    val promoCodes = ConcurrentHashMap<String, Map<String, Any?>>()
    val clients = ConcurrentHashMap<Long, ClientState>()

    fun state(clientId: Long): ClientState = clients.getOrPut(clientId) { ClientState() }

    /** The version of the client's progress data, as `/client/getVersions` reports it. */
    fun progressVersion(clientId: Long): String = state(clientId).version.toString()

    fun join(clientId: Long, promoId: String): Map<String, Any?> = synchronized(this) {
        val state = state(clientId)
        val progress = mapOf(
            "promoId" to promoId, "actionTypeName" to promos[promoId]?.actionTypeName,
            "status" to "active", "showProgressBanner" to true, "progressBannerShowPriority" to 1.0,
        )
        state.progresses[promoId] = progress
        state.declined -= promoId
        state.version++
        progress
    }

    override fun register(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }
        fun actions(state: ClientState?, req: Request): List<Map<String, Any?>> = promos.values.sortedBy { it.promoId }.map { promo ->
            val status = when {
                state == null -> "notParticipating"
                promo.promoId in state.progresses -> "participating"
                promo.promoId in state.declined -> "declined"
                else -> "notParticipating"
            }
            val withWelcome = req.json.get("includeWelcomeViewInfo")?.asBoolean == true
            val withProgress = req.json.get("includeProgressViewInfo")?.asBoolean == true
            mapOf<String, Any?>(
                "action" to mapOf<String, Any?>(
                    "objectId" to "a-${promo.promoId}", "promoId" to promo.promoId, "caption" to promo.caption,
                    "actionTypeName" to promo.actionTypeName,
                    "showWelcomeBanner" to true, "showWelcomeBannerPlaces" to promo.places,
                    "showProgressBanner" to true, "showProgressBannerPlaces" to promo.places,
                ),
                "participationStatus" to status,
                "welcomeBannerFrames" to if (withWelcome) promo.welcomeFrames else emptyList(),
                "progressBannerFrames" to if (withProgress) promo.progressFrames else emptyList(),
            )
        }

        routes.post("/loyalty/getAvailableActions") { req ->
            val account = account(req) ?: return@post expired()
            Api.ok(mapOf("actionInfos" to synchronized(this) { actions(state(account.clientId), req) }))
        }
        routes.post("/loyalty/getNoAuthAvailableActions") { req ->
            Api.ok(mapOf("actionInfos" to actions(null, req)))
        }
        routes.post("/loyalty/getProgresses") { req ->
            val account = account(req) ?: return@post expired()
            val state = state(account.clientId)
            val promoId = req.param("promoId")
            synchronized(this) {
                Api.ok(mapOf(
                    "progresses" to state.progresses.values.filter { promoId == null || it["promoId"] == promoId },
                    "version" to state.version.toString(),
                ))
            }
        }
        routes.post("/loyalty/getProgressViewInfo") { req ->
            val promo = promos[req.param("promoId")] ?: return@post Api.fail(PROMO_NOT_FOUND, "Promo not found", req.param("promoId"))
            Api.ok(mapOf("progressBannerFrames" to promo.progressFrames))
        }
        routes.post("/loyalty/getWelcomeViewInfo") { req ->
            val promo = promos[req.param("promoId")] ?: return@post Api.fail(PROMO_NOT_FOUND, "Promo not found", req.param("promoId"))
            Api.ok(mapOf("welcomeBannerFrames" to promo.welcomeFrames))
        }
        routes.post("/loyalty/executeActionCommand") { req ->
            val account = account(req) ?: return@post expired()
            val promoId = req.param("promoId")?.takeIf { promos.containsKey(it) }
                ?: return@post Api.fail(PROMO_NOT_FOUND, "Promo not found", req.param("promoId"))
            when (req.param("commandName")) {
                "join" -> Response.json(mapOf("result" to "progressState", "errorCode" to 0, "progress" to join(account.clientId, promoId)))
                "leave" -> synchronized(this) {
                    val state = state(account.clientId)
                    state.progresses.remove(promoId)
                    state.declined += promoId
                    state.version++
                    Api.ok()
                }
                else -> Api.fail(INVALID_COMMAND, "Unknown command", req.param("commandName"))
            }
        }
        routes.post("/loyalty/usePromocode") { req ->
            val account = account(req) ?: return@post expired()
            val code = req.param("promocode").orEmpty()
            val reward = promoCodes[code] ?: return@post logicFail(LOGIC_UNKNOWN_CODE, "Unknown promo code")
            synchronized(this) {
                val state = state(account.clientId)
                if (!state.usedPromoCodes.add(code)) return@post logicFail(LOGIC_ALREADY_USED, "Promo code already activated")
                state.rewards += reward
                Api.ok()
            }
        }
    }

    private fun logicFail(logicCode: Int, message: String) = Response.json(mapOf(
        "result" to "error", "errorCode" to LOGIC_ERROR, "logicErrorCode" to logicCode, "errorMessage" to message,
    ))

    companion object {
        const val LOGIC_ERROR = 22
        const val LOGIC_ALREADY_USED = 31
        const val LOGIC_UNKNOWN_CODE = 30
        const val PROMO_NOT_FOUND = 404
        const val INVALID_COMMAND = 3
    }
}
