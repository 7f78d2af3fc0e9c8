package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The address-suggestion service's passport-office lookup:
 * `POST /suggestions/api/4_1/rs/suggest/fms_unit` with `{"query": "<division code>", "count": n}`
 * and an `Authorization: Token <key>` header. Answers the offices whose division code starts with
 * the digits of the query (the dash is optional), at most `count` (10 when absent, 20 at most),
 * in code order. [units] is the registry the answers come from (tests may add to it).
 */
class DaDataApi : Area {

    data class FmsUnit(val code: String, val name: String, val regionCode: String)

    val units: MutableList<FmsUnit> = java.util.concurrent.CopyOnWriteArrayList(defaultUnits())

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/suggestions/api/4_1/rs/suggest/fms_unit") { req ->
            val token = req.header("Authorization")?.removePrefix("Token ")?.trim()
            if (token.isNullOrEmpty() || token == req.header("Authorization")) {
                return@post Response.error(401, "Token required")
            }
            val digits = req.param("query").orEmpty().filter(Char::isDigit)
            val count = (req.param("count")?.toIntOrNull() ?: DEFAULT_COUNT).coerceIn(1, MAX_COUNT)
            val found = if (digits.isEmpty()) {
                emptyList()
            } else {
                units.filter { it.code.replace("-", "").startsWith(digits) }.sortedBy { it.code }.take(count)
            }
            val suggestions = JsonArray()
            found.forEach { unit ->
                suggestions.add(JsonObject().apply {
                    addProperty("value", unit.name)
                    addProperty("unrestricted_value", unit.name)
                    add("data", JsonObject().apply {
                        addProperty("code", unit.code)
                        addProperty("name", unit.name)
                        addProperty("region_code", unit.regionCode)
                        addProperty("type", "2")
                    })
                })
            }
            Response.json(JsonObject().apply { add("suggestions", suggestions) })
        }
    }

    private companion object {
        const val DEFAULT_COUNT = 10
        const val MAX_COUNT = 20

        /** Offices numbered 001..012 in three regions; names follow the code. */
        fun defaultUnits(): List<FmsUnit> = listOf("77" to "Moscow", "78" to "Saint Petersburg", "50" to "Moscow Region")
            .flatMap { (region, regionName) ->
                (1..12).map { n ->
                    val code = "${region}0-%03d".format(n)
                    FmsUnit(code, "Migration service office $code, $regionName", region)
                }
            }
    }
}
