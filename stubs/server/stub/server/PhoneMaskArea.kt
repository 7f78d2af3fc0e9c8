package stub.server

/**
 * The countries whose phone numbers a client may enter (`POST /getAllowedCountries`, the clientsapi
 * method of the phone mask): dial code, number lengths, region and ISO code, in order. The list lives
 * in memory and tests may change it through [countries]; a request without a live session is told
 * its session expired.
 */
class PhoneMaskArea : Area {
    class Country(val code: String, val phoneMinLength: Int, val phoneMaxLength: Int, val country: String, val iso: String)

    val countries: MutableList<Country> = mutableListOf(
        Country("+7", 10, 10, "RU", "RU"),
        Country("+375", 9, 9, "BY", "BY"),
        Country("+7", 10, 10, "KZ", "KZ"),
    )

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/getAllowedCountries") { req ->
            server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            Api.ok(mapOf("countries" to countries.map {
                mapOf(
                    "code" to it.code,
                    "phoneMinLength" to it.phoneMinLength,
                    "phoneMaxLength" to it.phoneMaxLength,
                    "country" to it.country,
                    "iso" to it.iso,
                )
            }))
        }
    }
}
