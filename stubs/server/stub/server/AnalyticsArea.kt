package stub.server

import com.google.gson.JsonParser
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's own analytics (`clientsapi`): `GET /getDeviceIdCookie` issues a new device id, which the
 * app keeps; `POST /analytics/clickStream` (`deviceId`, `data`: the event as Base64 JSON) keeps the
 * event with its device id in [events] and answers its number; a request without a device id or with
 * data that is no Base64 JSON object is refused with a logic error.
 */
class AnalyticsArea : Area {

    class Event(val deviceId: String, val type: String?, val json: String)

    val events = CopyOnWriteArrayList<Event>()

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/getDeviceIdCookie") {
            Api.ok(mapOf("deviceId" to UUID.randomUUID().toString()))
        }
        routes.post("/analytics/clickStream") { req ->
            val deviceId = req.param("deviceId")
            if (deviceId.isNullOrBlank()) return@post Api.fail(1, "deviceId required")
            val json = runCatching { String(Base64.getDecoder().decode(req.param("data").orEmpty()), Charsets.UTF_8) }
                .getOrNull()?.takeIf { runCatching { JsonParser.parseString(it).isJsonObject }.getOrDefault(false) }
                ?: return@post Api.fail(2, "data is no Base64 JSON event")
            val type = JsonParser.parseString(json).asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            events += Event(deviceId, type, json)
            Api.ok(mapOf("data" to events.size.toString()))
        }
    }
}
