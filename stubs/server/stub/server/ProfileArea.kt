package stub.server

import com.google.gson.JsonObject

/**
 * Client profile of the signed-in client (each call takes `clientId` and `fsid`; an unknown or
 * ended session is the session error):
 * - `POST /client/clientProfile`: `clientInfo` (name; the e-mail and phone that [AccountProcessArea]'s
 *   changes stored in the account's `profile`, else the login as one of them),
 *   `profile` (marketing consents, `commonSettings`, `systemSettings`) and `responsibleGaming`,
 *   all from what [accounts] hold and the updates below stored in the account's `profile`;
 * - `POST /client/updateClientProfileCommonSettings` and `.../updateClientProfileSystemSettings`:
 *   the fields named in `values` replace those of the group, the others stay;
 * - `POST /client/updateClientProfileMarketingSettings`: `marketingSettings` replaces the consents
 *   (`advertCallsProhibited` is stored as calls not accepted).
 * Requests are served on several threads (the app sends the two bet settings groups at once), so the
 * account's profile map is read and changed under the account's lock.
 */
class ProfileArea : Area {
    override fun register(server: StubServer, routes: Routes) {
        routes.post("/client/clientProfile") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            Api.ok(mapOf(
                "clientInfo" to synchronized(account) { clientInfo(account) },
                "profile" to synchronized(account) { profile(account) },
                "responsibleGaming" to mapOf("selfExclusionUsedCount" to 0, "selfExclusionUsageWarning" to false),
            ))
        }
        routes.post("/client/updateClientProfileCommonSettings") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            synchronized(account) { group(account, COMMON).putAll(values(req.json)) }
            Api.ok()
        }
        routes.post("/client/updateClientProfileSystemSettings") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            synchronized(account) { group(account, SYSTEM).putAll(values(req.json)) }
            Api.ok()
        }
        routes.post("/client/updateClientProfileMarketingSettings") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
                ?: return@post Api.fail(SessionArea.SESSION_EXPIRED, "Session expired")
            val settings = req.json.getAsJsonObject("marketingSettings")
                ?: return@post Api.fail(INVALID_REQUEST, "marketingSettings missing")
            fun flag(name: String) = settings.get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
            synchronized(account) { account.profile.putAll(mapOf(
                "emailAdvertAccepted" to flag("emailAdvertAccepted"),
                "smsAdvertAccepted" to flag("smsAdvertAccepted"),
                "pushAdvertAccepted" to flag("pushAdvertAccepted"),
                "callAdvertAccepted" to !flag("advertCallsProhibited"),
                "inAppAdvertAccepted" to flag("inAppAdvertAccepted"),
                "receiptsPreferredChannel" to settings.get("receiptsPreferredChannel")
                    ?.takeIf { it.isJsonPrimitive }?.asInt,
            )) }
            Api.ok()
        }
    }

    private fun clientInfo(account: Accounts.Account): Map<String, Any?> {
        val isEmail = '@' in account.login
        val email = account.profile["email"] ?: account.login.takeIf { isEmail }
        val phone = account.profile["phone"] ?: account.login.takeUnless { isEmail }
        return mapOf(
            "name" to account.login,
            "email" to email,
            "emailConfirmed" to (email != null),
            "phoneNumber" to phone,
            "phoneNumberConfirmed" to (phone != null),
        )
    }

    /** The stored profile fields over the defaults of a new account. */
    private fun profile(account: Accounts.Account): Map<String, Any?> = linkedMapOf<String, Any?>(
        "version" to "1",
        "stopAllAdverts" to false,
        "emailAdvertAccepted" to false,
        "smsAdvertAccepted" to false,
        "pushAdvertAccepted" to false,
        "callAdvertAccepted" to false,
        "inAppAdvertAccepted" to false,
        "authByOperatorAccepted" to false,
        "receiptsPreferredChannel" to null,
    ).apply {
        putAll(account.profile)
        put(COMMON, linkedMapOf<String, Any?>(
            "oneClickBet" to false, "newBetSumByPrev" to false, "hideBalance" to false,
            "favoriteDepositSum" to emptyList<Long>(), "favoriteWithdrawSum" to emptyList<Long>(),
        ) + group(account, COMMON))
        put(SYSTEM, linkedMapOf<String, Any?>("hiddenBanners" to emptyList<String>()) + group(account, SYSTEM))
    }

    @Suppress("UNCHECKED_CAST")
    private fun group(account: Accounts.Account, name: String): MutableMap<String, Any?> =
        account.profile.getOrPut(name) { LinkedHashMap<String, Any?>() } as MutableMap<String, Any?>

    private fun values(body: JsonObject): Map<String, Any?> {
        val values = body.getAsJsonObject("values") ?: return emptyMap()
        return values.entrySet().associate { (key, value) -> key to Response.gson.fromJson(value, Any::class.java) }
    }

    companion object {
        const val COMMON = "commonSettings"
        const val SYSTEM = "systemSettings"
        const val INVALID_REQUEST = 2
    }
}
