package stub.server

/** `GET /ping`: liveness of the stand-in backend, with the number of requests served so far. */
class HealthArea : Area {
    override fun register(server: StubServer, routes: Routes) {
        routes.get("/ping") { Response.json(mapOf("ok" to true, "served" to server.log.size)) }
    }
}
