package stub.server

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The push subscription server's reports (`clientsapi` host): `GET /mobile/push/status?id=…&status=…`
 * (with the pressed `buttonId` and the signed-in `clientCode` when there are) records what became
 * of a push; a report without an id or with a status the server does not know is a logic error.
 */
class PushArea : Area {

    data class Report(val pushId: String, val status: String, val buttonId: String?, val clientCode: Long?)

    /** Reports in the order they came. */
    val reports: MutableList<Report> = CopyOnWriteArrayList()

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/mobile/push/status") { req ->
            val id = req.param("id")
            val status = req.param("status")
            when {
                id.isNullOrBlank() -> Response.json(mapOf("result" to "error", "errorCode" to 1, "errorMessage" to "id required"))
                status !in STATUSES -> Response.json(mapOf("result" to "error", "errorCode" to 2, "errorMessage" to "Unknown status $status"))
                else -> {
                    reports += Report(id, status!!, req.param("buttonId"), req.param("clientCode")?.toLongOrNull())
                    Response.json(mapOf("result" to "ok"))
                }
            }
        }
    }

    private companion object {
        val STATUSES = setOf("delivered", "opened")
    }
}
