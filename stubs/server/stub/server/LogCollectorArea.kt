package stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The payment SDK's log collector: `POST /pcapi/logs` takes a JSON array of log records (each with
 * its level, source, message, timestamp, ...) and keeps them in [logs]; a body that is not an array
 * of objects is refused with 400.
 */
class LogCollectorArea : Area {

    val logs: MutableList<JsonObject> = CopyOnWriteArrayList()

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/pcapi/logs") { req ->
            val records = runCatching { JsonParser.parseString(req.body).asJsonArray.map { it.asJsonObject } }.getOrNull()
            if (records == null || records.any { !it.has("level") || !it.has("message") }) {
                Response.error(400, "expected an array of log records")
            } else {
                logs += records
                Response(204)
            }
        }
    }
}
