package stub.server

/**
 * Session keep-alive `POST /session/info` (`clientId`, `fsid`): answers the signed-in client's
 * session info from [accounts] and refreshes the session; an unknown or ended session is an error.
 */
class SessionArea : Area {
    override fun register(server: StubServer, routes: Routes) {
        routes.post("/session/info") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SESSION_EXPIRED, "Session expired")
            Api.ok(sessionInfo(account))
        }
    }

    companion object {
        const val SESSION_EXPIRED = 100

        fun sessionInfo(account: Accounts.Account): Map<String, Any?> = mapOf(
            "clientId" to account.clientId,
            "saldo" to account.saldo,
            "holdSaldo" to 0.0,
            "currency" to mapOf("code" to account.currency),
            "lang" to account.lang,
            "needAcceptRules" to false,
            "needFullPassportData" to false,
            "lastLoginTime" to System.currentTimeMillis() / 1000,
        )
    }
}
