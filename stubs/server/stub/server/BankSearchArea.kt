package stub.server

/**
 * The payment forms' bank field search (`clientsapi` host), for a signed-in client:
 * `POST /account/api/v3/search/banks` (`query`): the banks with a data field holding the query
 * (ignoring case; all of them for a blank one), as a bare list of `{id, data}`;
 * `POST /account/api/v3/search/offices` (`bankId`, `query`): that bank's offices the same way.
 * A request without a live session is answered with the session-expired error.
 */
class BankSearchArea : Area {

    class Bank(val id: Int, val data: Map<String, String>, val offices: List<Office>)

    class Office(val id: Int, val data: Map<String, String>)

    /** The banks in the order they are found; tests may add some. */
    val banks = mutableListOf(
        Bank(1, mapOf("name" to "North Bank", "bic" to "044525001"), listOf(
            Office(11, mapOf("address" to "1 Main Street", "city" to "Moscow")),
            Office(12, mapOf("address" to "7 River Road", "city" to "Kazan")),
        )),
        Bank(2, mapOf("name" to "Southern Savings", "bic" to "046015002"), listOf(
            Office(21, mapOf("address" to "3 Harbour Lane", "city" to "Sochi")),
        )),
    )

    override fun register(server: StubServer, routes: Routes) {
        fun matches(data: Map<String, String>, query: String) =
            query.isBlank() || data.values.any { it.contains(query.trim(), ignoreCase = true) }

        routes.post("/account/api/v3/search/banks") { req ->
            server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            val query = req.param("query").orEmpty()
            Response.json(synchronized(banks) { banks.filter { matches(it.data, query) } }
                .map { mapOf("id" to it.id, "data" to it.data) })
        }
        routes.post("/account/api/v3/search/offices") { req ->
            server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            val bankId = req.param("bankId")?.toDoubleOrNull()?.toInt()
            val query = req.param("query").orEmpty()
            val bank = synchronized(banks) { banks.firstOrNull { it.id == bankId } }
            Response.json(bank?.offices.orEmpty().filter { matches(it.data, query) }
                .map { mapOf("id" to it.id, "data" to it.data) })
        }
    }
}
