package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The client's card wallet (`account/api/v3/cards/…`, each call takes `clientId` and `fsid`; an
 * unknown or ended session is the session error):
 * - `POST /account/api/v3/cards/load`: the saved cards, in the order they were added;
 * - `POST /account/api/v3/cards/add`: a new card is entered on the payment provider's page, so the
 *   answer is error code [ADD_WEB_REDIRECT] with that page's `url` (cards come in through [save]);
 * - `POST /account/api/v3/cards/{mask}/edit`: new holder, name, expiry (month 1-12) and favourite
 *   flag of a saved card; at most one card is the favourite;
 * - `POST /account/api/v3/cards/{mask}/remove`: forgets a saved card;
 * - `POST /account/api/v3/cards/info`: the wallet's information text with the number of free places.
 * An unknown mask is [CARD_NOT_FOUND].
 */
class CardWalletArea : Area {

    class Card(
        val mask: String,
        var cardholderName: String,
        var cardName: String,
        var cardMonth: Int,
        var cardYear: Int,
        var isFavorite: Boolean = false,
    ) {
        fun toJson() = mapOf(
            "mask" to mask,
            "cardholderName" to cardholderName,
            "cardName" to cardName,
            "cardMonth" to cardMonth.toString().padStart(2, '0'),
            "cardYear" to cardYear.toString(),
            "isFavorite" to isFavorite,
        )
    }

    private val wallets = ConcurrentHashMap<Long, MutableList<Card>>()

    /** Saves a card for the client, as a completed card payment with "save the card" does. */
    fun save(clientId: Long, card: Card) {
        val wallet = wallets.getOrPut(clientId) { mutableListOf() }
        synchronized(wallet) { wallet.removeAll { it.mask == card.mask }; wallet += card }
    }

    fun cards(clientId: Long): List<Card> = wallets[clientId].orEmpty().let { synchronized(it) { it.toList() } }

    override fun register(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }
        fun wallet(clientId: Long) = wallets.getOrPut(clientId) { mutableListOf() }

        routes.post("/account/api/v3/cards/load") { req ->
            val account = account(req) ?: return@post expired()
            Api.ok(mapOf("cards" to cards(account.clientId).map { it.toJson() }))
        }
        routes.post("/account/api/v3/cards/add") { req ->
            val account = account(req) ?: return@post expired()
            Response.json(mapOf(
                "result" to "redirect",
                "errorCode" to ADD_WEB_REDIRECT,
                "url" to "${server.baseUrl}cards/new?clientId=${account.clientId}",
            ))
        }
        routes.post("/account/api/v3/cards/{mask}/edit") { req ->
            val account = account(req) ?: return@post expired()
            val wallet = wallet(account.clientId)
            synchronized(wallet) {
                val card = wallet.firstOrNull { it.mask == req.param("mask") }
                    ?: return@post Api.fail(CARD_NOT_FOUND, "Card not found", req.param("mask"))
                val month = req.param("cardMonth")?.toIntOrNull()?.takeIf { it in 1..12 }
                    ?: return@post Api.fail(INVALID_REQUEST, "Invalid expiry month", req.param("cardMonth"))
                val year = req.param("cardYear")?.toIntOrNull()
                    ?: return@post Api.fail(INVALID_REQUEST, "Invalid expiry year", req.param("cardYear"))
                val favorite = req.json.get("isFavorite")?.asBoolean ?: card.isFavorite
                card.cardholderName = req.param("cardholderName") ?: card.cardholderName
                card.cardName = req.param("cardName") ?: card.cardName
                card.cardMonth = month
                card.cardYear = year
                if (favorite) wallet.forEach { it.isFavorite = false }
                card.isFavorite = favorite
            }
            Api.ok()
        }
        routes.post("/account/api/v3/cards/{mask}/remove") { req ->
            val account = account(req) ?: return@post expired()
            val wallet = wallet(account.clientId)
            val removed = synchronized(wallet) { wallet.removeAll { it.mask == req.param("mask") } }
            if (removed) Api.ok() else Api.fail(CARD_NOT_FOUND, "Card not found", req.param("mask"))
        }
        routes.post("/account/api/v3/cards/info") { req ->
            val account = account(req) ?: return@post expired()
            val free = MAX_CARDS - cards(account.clientId).size
            Api.ok(mapOf("text" to "You can save $MAX_CARDS cards; $free left."))
        }
    }

    companion object {
        const val MAX_CARDS = 5
        const val ADD_WEB_REDIRECT = 301
        const val CARD_NOT_FOUND = 404
        const val INVALID_REQUEST = 2
    }
}
