package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The push subscription server's followed events and coupons (`clientsapi` host), per device (the
 * push token the app sends as `deviceId`): `GET /mobile/subscribe?platform=…&deviceId=…&eventId=…&type=…`
 * follows an event's start, process or result pushes, `…&marker=…` a coupon's result;
 * `GET /mobile/unsubscribe` with the same keys stops it. A request without a device, or with
 * neither an event nor a coupon, or an event subscription of a type the server does not know, is a
 * logic error.
 */
class SubscriptionArea : Area {

    /** The followed events by device: event id to push type. */
    val events: MutableMap<String, MutableMap<Int, String>> = ConcurrentHashMap()

    /** The followed coupons' markers by device. */
    val coupons: MutableMap<String, MutableSet<String>> = ConcurrentHashMap()

    /** The followed favourite teams' ids by device (`POST /mobile/updateTeamsSubscriptions` replaces them). */
    val teams: MutableMap<String, List<Int>> = ConcurrentHashMap()

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/mobile/subscribe") { req -> change(req, subscribe = true) }
        routes.get("/mobile/unsubscribe") { req -> change(req, subscribe = false) }
        routes.post("/mobile/updateTeamsSubscriptions") { req ->
            val device = req.param("deviceId")
            val ids = req.json.getAsJsonArray("teamIds")?.map { it.asInt }
            when {
                device.isNullOrBlank() -> error(1, "deviceId required")
                ids == null -> error(2, "teamIds required")
                else -> { teams[device] = ids.distinct(); Response.json(mapOf("result" to "ok")) }
            }
        }
    }

    private fun change(req: Request, subscribe: Boolean): Response {
        val device = req.param("deviceId")
        val eventId = req.param("eventId")?.toIntOrNull()
        val marker = req.param("marker")
        val type = req.param("type")
        return when {
            device.isNullOrBlank() -> error(1, "deviceId required")
            eventId == null && marker.isNullOrBlank() -> error(2, "eventId or marker required")
            subscribe && eventId != null && type !in TYPES -> error(3, "Unknown type $type")
            else -> {
                if (eventId != null) {
                    val followed = events.getOrPut(device) { ConcurrentHashMap() }
                    if (subscribe) followed[eventId] = type!! else followed.remove(eventId)
                }
                if (!marker.isNullOrBlank()) {
                    val followed = coupons.getOrPut(device) { ConcurrentHashMap.newKeySet() }
                    if (subscribe) followed += marker else followed -= marker
                }
                Response.json(mapOf("result" to "ok"))
            }
        }
    }

    private fun error(code: Int, message: String) =
        Response.json(mapOf("result" to "error", "errorCode" to code, "errorMessage" to message))

    private companion object {
        val TYPES = setOf("start", "process", "result")
    }
}
