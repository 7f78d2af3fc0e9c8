package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The payment systems of the client's account (`account/api/v3/…`, each call takes `clientId` and
 * `fsid`; an unknown or ended session is the session error):
 * - `POST /account/api/v3/ps/group/load` (`type` [DEPOSIT] or [WITHDRAWAL]): the systems of that
 *   kind in their groups, each with its commission, the client's favourite flag and, for one that
 *   cannot be used now, its error form;
 * - `POST /account/api/v3/utils/favorites/deposit/add`, `…/remove`, and the same under `withdraw/`
 *   (`facilityId`): marks or unmarks a system of that kind as the client's favourite (`doBusiness`
 *   says whether anything changed; an unknown id, or one of the other kind, changes nothing).
 */
class PaymentSystemsArea : Area {

    class System(
        val id: String,
        val psIdent: String,
        val name: String,
        val group: String,
        val type: Int = DEPOSIT,
        val minAmount: Double = 100.0,
        val maxAmount: Double = 100_000.0,
        /** The commission as shown ("1%"), or null when the system names none. */
        val fee: String? = null,
        /** Why it cannot be used now (e.g. 506, 110), or null. */
        var errorCode: Int? = null,
        var errorMessage: String? = null,
    )

    /** The systems in the order they are shown; tests may add some. */
    val systems = mutableListOf(
        System("card", "visa_mc", "Bank card", "Cards", fee = "1%"),
        System("sbp", "sbp", "Faster payments", "Cards"),
        System("wallet", "ewallet", "E-wallet", "Wallets"),
        System("card_out", "visa_mc", "Bank card", "Cards", type = WITHDRAWAL),
    )

    private val favourites = ConcurrentHashMap<Long, MutableSet<String>>()

    fun favourites(clientId: Long): Set<String> = favourites[clientId].orEmpty().toSet()

    override fun register(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }

        routes.post("/account/api/v3/ps/group/load") { req ->
            val account = account(req) ?: return@post expired()
            val type = req.param("type")?.toDoubleOrNull()?.toInt()
            val own = favourites(account.clientId)
            val groups = synchronized(systems) { systems.filter { it.type == type } }
                .groupBy { it.group }
                .map { (group, items) ->
                    mapOf("name" to group, "items" to items.map { system ->
                        mapOf(
                            "id" to system.id,
                            "psIdent" to system.psIdent,
                            "name" to system.name,
                            "logoUrl" to "/static/ps/${system.psIdent}.png",
                            "limits" to mapOf("defaultItem" to mapOf("min" to system.minAmount.toString(), "max" to system.maxAmount.toString())),
                            "form" to mapOf("action" to "api/v3/ps/${system.id}/submit", "fields" to emptyList<Any>()),
                            "commission" to system.fee?.let { mapOf("caption" to "Fee", "value" to it) },
                            "fee" to system.fee?.removeSuffix("%")?.toDoubleOrNull()?.let { percent ->
                                mapOf("deposit" to listOf(mapOf("type" to "percent", "amount" to percent)))
                            },
                            "isInactive" to (system.errorCode != null),
                            "isFavourite" to (system.id in own),
                            "errorForm" to system.errorCode?.let { mapOf("errorCode" to it, "errorMessage" to system.errorMessage) },
                        )
                    })
                }
            Api.ok(mapOf("items" to groups))
        }
        for ((kind, type) in listOf("deposit" to DEPOSIT, "withdraw" to WITHDRAWAL)) for ((path, add) in listOf("add" to true, "remove" to false)) {
            routes.post("/account/api/v3/utils/favorites/$kind/$path") { req ->
                val account = account(req) ?: return@post expired()
                val id = req.param("facilityId")
                val known = synchronized(systems) { systems.any { it.id == id && it.type == type } }
                val own = favourites.getOrPut(account.clientId) { ConcurrentHashMap.newKeySet() }
                val changed = known && id != null && if (add) own.add(id) else own.remove(id)
                Api.ok(mapOf("doBusiness" to changed))
            }
        }
    }

    companion object {
        const val DEPOSIT = 13
        const val WITHDRAWAL = 14
    }
}
