package stub.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The payment systems of the client's account (`account/api/v3/…`, each call takes `clientId` and
 * `fsid`; an unknown or ended session is the session error):
 * - `POST /account/api/v3/ps/group/load` (`type` [DEPOSIT] or [WITHDRAWAL]): the systems of that
 *   kind in their groups, each with its commission, the client's favourite flag and, for one that
 *   cannot be used now, its error form;
 * - `POST /account/api/v3/utils/favorites/deposit/add`, `…/remove`, and the same under `withdraw/`
 *   (`facilityId`): marks or unmarks a system of that kind as the client's favourite (`doBusiness`
 *   says whether anything changed; an unknown id, or one of the other kind, changes nothing);
 * - `POST /account/api/v3/ps/{id}/submit` (the system's form: `amount`): an amount outside the system's
 *   limits, or a withdrawal above the balance, is the field's error (302); otherwise a payment of
 *   the amount is opened at the payment SDK's backend ([PaymentSdkApi], with the merchant's
 *   [PaymentSdkApi.MERCHANT_KEY], and [PaymentCoreApi]) and the answer sends the app to the SDK
 *   (301: `zalvovikSDK`, `rid` the payment id, `location` its web form on the host asked); the
 *   payment offers the cards the client saved in earlier ones. When the payment succeeds, its
 *   amount is added to (deposit) or taken from (withdrawal) the balance.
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
        /** How the payment SDK shows a payment by this system. */
        val viewStyle: String = "card",
        /** The commission as shown ("1%"), or null when the system names none. */
        val fee: String? = null,
        /** Why it cannot be used now (e.g. 506, 110), or null. */
        var errorCode: Int? = null,
        var errorMessage: String? = null,
    )

    /** The systems in the order they are shown; tests may add some. */
    val systems = mutableListOf(
        System("card", "visa_mc", "Bank card", "Cards", fee = "1%"),
        System("sbp", "sbp", "Faster payments", "Cards", viewStyle = "sbp"),
        System("wallet", "ewallet", "E-wallet", "Wallets", viewStyle = "wallet"),
        System("card_out", "visa_mc", "Bank card", "Cards", type = WITHDRAWAL, maxAmount = 600_000.0),
    )

    private val favourites = ConcurrentHashMap<Long, MutableSet<String>>()

    private val paymentIds = AtomicLong(5000)

    /** The payments opened for each client, in order: a new one offers the cards saved in them. */
    private val paymentsOf = ConcurrentHashMap<Long, MutableList<String>>()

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
                            "limits" to mapOf("currencyCode" to account.currency, "min" to system.minAmount.toString(), "max" to system.maxAmount.toString())
                                .let { limit -> mapOf("defaultItem" to limit, "items" to listOf(limit)) },
                            "form" to mapOf("action" to "api/v3/ps/${system.id}/submit", "fields" to listOf(AMOUNT_FIELD)),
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
        routes.post("/account/api/v3/ps/{id}/submit") { req ->
            val account = account(req) ?: return@post expired()
            val system = synchronized(systems) { systems.firstOrNull { it.id == req.pathParams["id"] } }
                ?: return@post Api.fail(UNKNOWN_SYSTEM, "No such payment system")
            system.errorCode?.let { return@post Api.fail(it, system.errorMessage.orEmpty()) }
            val amount = req.param("amount")?.toBigDecimalOrNull()
            val withdrawal = system.type == WITHDRAWAL
            val problem = when {
                amount == null || amount.signum() <= 0 -> "Enter the amount"
                amount < system.minAmount.toBigDecimal() -> "The minimum amount is ${system.minAmount.toBigDecimal().stripTrailingZeros().toPlainString()}"
                amount > system.maxAmount.toBigDecimal() -> "The maximum amount is ${system.maxAmount.toBigDecimal().stripTrailingZeros().toPlainString()}"
                withdrawal && amount > account.saldo.toBigDecimal() -> "Not enough money"
                else -> null
            }
            if (problem != null) {
                return@post Api.ok(mapOf("errorCode" to VALIDATION_FAILED, "errorMessage" to problem,
                    "fields" to listOf(mapOf("name" to "amount", "value" to req.param("amount"), "error" to problem))))
            }
            val paymentId = "ps-${system.id}-${paymentIds.incrementAndGet()}"
            server.area<PaymentSdkApi>().openPayment(paymentId, PaymentSdkApi.MERCHANT_KEY, amount!!,
                viewStyle = system.viewStyle, method = if (withdrawal) "withdraw" else "refill")
                .onSuccess = { synchronized(account) { account.saldo += if (withdrawal) -amount.toDouble() else amount.toDouble() } }
            val earlier = paymentsOf.getOrPut(account.clientId) { CopyOnWriteArrayList() }
            val savedCards = earlier.flatMap { server.area<PaymentCoreApi>().payments[it]?.pockets.orEmpty() }.distinctBy { it.pocketCode }
            server.area<PaymentCoreApi>().openPayment(paymentId, amount, savedCards,
                system.minAmount.toBigDecimal(), system.maxAmount.toBigDecimal())
            earlier += paymentId
            val host = req.header("host") ?: "127.0.0.1:${server.port}"
            Api.ok(mapOf("errorCode" to REDIRECTION, "zalvovikSDK" to true, "rid" to paymentId,
                "location" to "http://$host/pcapi/widget?paymentId=$paymentId"))
        }
    }

    companion object {
        const val DEPOSIT = 13
        const val WITHDRAWAL = 14

        /** The form answers' codes: the field errors, the redirect; an unknown system. */
        const val VALIDATION_FAILED = 302
        const val REDIRECTION = 301
        const val UNKNOWN_SYSTEM = 404

        /** The amount field every system's form asks for. */
        val AMOUNT_FIELD = mapOf("name" to "amount", "type" to "amount", "caption" to "Amount")
    }
}
