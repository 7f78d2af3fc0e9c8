package stub.server

/**
 * `GET /ping` and `GET /` (the root a host probe asks for): liveness of the stand-in backend, with
 * the number of requests served so far.
 */
class HealthArea : Area {
    override fun register(server: StubServer, routes: Routes) {
        for (path in listOf("/ping", "/")) {
            routes.get(path) { Response.json(mapOf("ok" to true, "served" to server.log.size)) }
        }
    }
}
