package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The device's scope (`clientsapi`, asked with the platform's `sysId` and the app's `lang`):
 * `POST /getMyScopeMarket` answers the market of the request's language in [markets] (none for a
 * language without one), `POST /getScopeSettings` the settings of that market in [settings] (none
 * when it has none). Both start empty; tests fill them.
 */
class ScopeArea : Area {
    class Settings(val fullAuthIntervalMillis: Long?, val inactivityTimeoutMillis: Long?, val shouldShowLastSignInPopup: Boolean)

    val markets: MutableMap<String, Int> = ConcurrentHashMap()
    val settings: MutableMap<Int, Settings> = ConcurrentHashMap()

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/getMyScopeMarket") { req ->
            Api.ok(mapOf("scopeMarketId" to markets[req.param("lang")]?.toString()))
        }
        routes.post("/getScopeSettings") { req ->
            Api.ok(mapOf("settings" to markets[req.param("lang")]?.let { settings[it] }))
        }
    }
}
