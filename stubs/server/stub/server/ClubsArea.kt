/*
 * Serves in-memory lists seeded with three cities and three clubs, which tests may change. A
 * request is filtered by city id, which wins over a lat/lon box whose corners may come in either
 * order. The nearest club is picked by squared coordinate distance, optionally within one city.
 * Metro lines, stations and options always answer empty lists, and missing input gets HTTP 400
 * with errorCode 1.
 */
package stub.server

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The clubs (betting shops) directory (`clientsapi`, `GET /clubs/...?sysId=…&lang=…`): the clubs
 * of a city (`geoId`) or inside the map square `lat1,lon1`..`lat2,lon2`, their count, the nearest
 * club to a point, the cities (optionally only those with clubs), their metro and the club options.
 * Clubs and cities are open to tests.
 */
class ClubsArea : Area {

    class Club(val id: Int, val geoId: Int, val address: String, val schedule: String, val lat: Double, val lon: Double)

    class Geo(val id: Int, val name: String)

    val geos = CopyOnWriteArrayList(listOf(Geo(1, "Moscow"), Geo(2, "Saint Petersburg"), Geo(3, "Kazan")))
    val clubs = CopyOnWriteArrayList(listOf(
        Club(101, 1, "Tverskaya St, 7", "10:00-23:00", 55.7575, 37.6130),
        Club(102, 1, "Arbat St, 20", "09:00-22:00", 55.7507, 37.5930),
        Club(201, 2, "Nevsky Ave, 28", "10:00-22:00", 59.9357, 30.3259),
    ))

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/clubs/items") { req ->
            if (req.param("sysId") == null) return@get error("sysId required")
            val geoId = req.param("geoId")?.toIntOrNull()
            val square = listOf("lat1", "lon1", "lat2", "lon2").map { req.param(it)?.toDoubleOrNull() }
            when {
                geoId != null -> Response.json(clubs.filter { it.geoId == geoId }.map(::json))
                square.all { it != null } -> {
                    val (lat1, lon1, lat2, lon2) = square.map { it!! }
                    Response.json(clubs.filter {
                        it.lat in minOf(lat1, lat2)..maxOf(lat1, lat2) && it.lon in minOf(lon1, lon2)..maxOf(lon1, lon2)
                    }.map(::json))
                }
                else -> error("geoId or lat1, lon1, lat2, lon2 required")
            }
        }
        routes.get("/clubs/count") { req ->
            val geoId = req.param("geoId")?.toIntOrNull() ?: return@get error("geoId required")
            Response.json(mapOf("count" to clubs.count { it.geoId == geoId }))
        }
        routes.get("/clubs/getNearest") { req ->
            val lat = req.param("lat")?.toDoubleOrNull()
            val lon = req.param("lon")?.toDoubleOrNull()
            if (lat == null || lon == null) return@get error("lat and lon required")
            val geoId = req.param("geoId")?.toIntOrNull()
            clubs.filter { geoId == null || it.geoId == geoId }
                .minByOrNull { (it.lat - lat) * (it.lat - lat) + (it.lon - lon) * (it.lon - lon) }
                ?.let { Response.json(json(it)) } ?: error("No clubs")
        }
        routes.get("/clubs/geo") { req ->
            val onlyWithClubs = req.param("onlyWithClubs") == "true"
            Response.json(geos.filter { g -> !onlyWithClubs || clubs.any { it.geoId == g.id } }
                .map { mapOf("id" to it.id, "name" to it.name) })
        }
        routes.get("/clubs/metroLines") { _ -> Response.json(emptyList<Any>()) }
        routes.get("/clubs/metroStations") { _ -> Response.json(emptyList<Any>()) }
        routes.get("/clubs/options") { _ -> Response.json(emptyList<Any>()) }
    }

    private fun json(club: Club) = mapOf("id" to club.id, "address" to club.address, "schedule" to club.schedule,
        "lat" to club.lat, "lon" to club.lon)

    private fun error(message: String) = Response.json(mapOf("errorCode" to 1, "errorMessage" to message), status = 400)
}
