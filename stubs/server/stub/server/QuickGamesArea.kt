package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The quick games' game server (`clientsapi` host):
 * - `POST /quickGames/getLobbyUrl`: the lobby address of the `productId` asked for (signed in or
 *   not), or a logic error without an address for an unknown product;
 * - `POST /quickGames/getProductUrl`: the address of one game product in the asked `lang`, dark
 *   when `isDarkTheme`, carrying the client's id when the request has a session; a logic error for
 *   an unknown product.
 */
class QuickGamesArea : Area {

    /** Game site address by product id. */
    val products = ConcurrentHashMap<String, String>(mapOf(
        "quickgames" to "https://games.example/lobby",
        // The lobby the app's quick games tab asks for.
        "lobby" to "https://games.example/lobby",
        "crash" to "https://games.example/crash",
    ))

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/quickGames/getLobbyUrl") { req ->
            val site = req.json.str("productId")?.let { products[it] }
                ?: return@post unknown(req.json.str("productId"))
            Response.json(mapOf("result" to "ok", "url" to "$site?clientId=${req.json.str("clientId") ?: ""}"))
        }
        routes.post("/quickGames/getProductUrl") { req ->
            val site = req.json.str("productId")?.let { products[it] }
                ?: return@post unknown(req.json.str("productId"))
            val theme = if (req.json.get("isDarkTheme")?.asBoolean == true) "dark" else "light"
            val client = req.json.str("fsid")?.let { "&clientId=${req.json.str("clientId")}" }.orEmpty()
            Response.json(mapOf("result" to "ok", "url" to "$site/play?lang=${req.json.str("lang") ?: ""}&theme=$theme$client"))
        }
    }

    private fun com.google.gson.JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun unknown(productId: String?) =
        Response.json(mapOf("result" to "error", "errorCode" to 1, "errorMessage" to "Unknown product $productId"))
}
