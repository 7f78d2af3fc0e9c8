package stub.server

/**
 * Client profile `POST /client/clientProfile` (`clientId`, `fsid`): the signed-in client's profile
 * fields from [accounts] (login, client id, and what other requests stored in it).
 */
class ProfileArea : Area {
    override fun register(server: StubServer, routes: Routes) {
        routes.post("/client/clientProfile") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            Api.ok(mapOf("clientId" to account.clientId, "login" to account.login) + account.profile)
        }
    }
}
