package stub.server

/**
 * Geo check `GET /geoIp/checkGeoAccess`: the country comes from the `X-Country` header of the request
 * (default [defaultCountry]); access is allowed unless that country is in [blockedCountries]. While
 * [outOfService] is set, the check answers the service's error instead.
 */
class GeoArea : Area {
    var defaultCountry = "RU"
    val blockedCountries: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    @Volatile var outOfService = false

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/geoIp/checkGeoAccess") { req ->
            if (outOfService) return@get Api.fail(503, "geo check unavailable")
            val country = (req.header("x-country") ?: defaultCountry).uppercase()
            Api.ok(mapOf("allowed" to (country !in blockedCountries), "country" to country))
        }
    }
}
