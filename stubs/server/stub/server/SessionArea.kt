package stub.server

/**
 * Session keep-alive `POST /session/info` (`clientId`, `fsid`): answers the signed-in client's
 * session info from [accounts] and refreshes the session; an unknown or ended session is the
 * session error [SESSION_EXPIRED], which makes the app sign in again. `POST /session/logout`
 * (`clientId`, `fsid`) ends the session.
 */
class SessionArea : Area {
    override fun register(server: StubServer, routes: Routes) {
        routes.post("/session/info") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SESSION_EXPIRED, "Session expired")
            Api.ok(sessionInfo(account))
        }
        routes.post("/session/logout") { req ->
            val fsid = req.param("fsid")
            val account = server.accounts.touch(fsid, req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SESSION_EXPIRED, "Session expired")
            server.accounts.sessions.remove(fsid)
            Api.ok(sessionInfo(account) + ("result" to "sessionDeleted"))
        }
    }

    companion object {
        /** One of the session error codes (17, 7, 5) on which the app signs in again. */
        const val SESSION_EXPIRED = 17

        fun sessionInfo(account: Accounts.Account): Map<String, Any?> = mapOf(
            "clientId" to account.clientId,
            "saldo" to account.saldo,
            "holdSaldo" to 0.0,
            "currency" to mapOf("currency" to account.currency, "fracSize" to 2),
            "lang" to account.lang,
            "needAcceptRules" to false,
            "needFullPassportData" to false,
            "lastLoginTime" to System.currentTimeMillis() / 1000,
            "attributes" to mapOf(
                "blocked" to false, "liveBlocked" to false, "betBlocked" to false, "payBlocked" to false,
                "sellBlocked" to false, "mobileBlocked" to false, "phoneBlocked" to false, "testClient" to false,
                "allowCopyCoupon" to true, "allowOneClickBet" to true, "createTicketBlocked" to false,
            ) + listOfNotNull(account.allowGoldenBet?.let { "allowGoldenBet" to it }),
            "registration" to mapOf("name" to account.login, "gender" to "unknown"),
            "restrictions" to account.restrictions.toList(),
            "verificationStatus" to account.verificationStatus,
            "identLevel" to account.identLevel,
        )
    }
}
