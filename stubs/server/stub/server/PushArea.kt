package stub.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The push subscription server's registrations and reports (`clientsapi` host): `POST /mobile/push/register`
 * keeps the client, service type, language and installation id the app sends for its device (the push
 * token as `deviceId`), `POST /mobile/push/logout` drops the device's registration; `GET
 * /mobile/push/status?id=…&status=…` (with the pressed `buttonId` and the signed-in `clientCode` when
 * there are) records what became of a push. A registration or logout without a device, a report without
 * an id or with a status the server does not know is a logic error.
 */
class PushArea : Area {

    data class Report(val pushId: String, val status: String, val buttonId: String?, val clientCode: Long?)

    data class Registration(val clientId: Long?, val serviceType: String?, val lang: String?, val installationId: String?)

    /** The registrations by device. */
    val registrations: MutableMap<String, Registration> = ConcurrentHashMap()

    /** Reports in the order they came. */
    val reports: MutableList<Report> = CopyOnWriteArrayList()

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/mobile/push/register") { req ->
            val device = req.param("deviceId")
            if (device.isNullOrBlank()) {
                Response.json(mapOf("result" to "error", "errorCode" to 1, "errorMessage" to "deviceId required"))
            } else {
                registrations[device] = Registration(
                    req.param("clientId")?.toLongOrNull(), req.param("serviceType"), req.param("lang"), req.param("mindboxInstallationId"),
                )
                Response.json(mapOf("result" to "ok"))
            }
        }
        routes.post("/mobile/push/logout") { req ->
            val device = req.param("deviceId")
            if (device.isNullOrBlank()) {
                Response.json(mapOf("result" to "error", "errorCode" to 1, "errorMessage" to "deviceId required"))
            } else {
                registrations.remove(device)
                Response.json(mapOf("result" to "ok"))
            }
        }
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
