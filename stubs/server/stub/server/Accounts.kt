package stub.server

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Accounts and sessions shared by the areas (`server.accounts`): sign-in areas open sessions here,
 * session/profile/money areas read and change them.
 */
class Accounts {
    class Account(
        val clientId: Long,
        val login: String,
        var password: String,
        var saldo: Double = 0.0,
        var currency: String = "RUB",
        var lang: String = "en",
        val profile: MutableMap<String, Any?> = LinkedHashMap(),
        /** Verification statuses (e.g. PartialVerified, Verified) and ident level as the session info carries them. */
        var verificationStatus: List<String> = emptyList(),
        var identLevel: String? = null,
        /** Restrictions as the session info carries them (`kind`, `reason`, `oneTimeLimit`). */
        val restrictions: MutableList<Map<String, Any?>> = mutableListOf(),
        /** The session info's `allowGoldenBet` attribute (absent while null). */
        var allowGoldenBet: Boolean? = null,
    )

    class Session(val fsid: String, val clientId: Long, var lastSeenMillis: Long)

    private val nextId = AtomicLong(1_000_001)
    val byId = ConcurrentHashMap<Long, Account>()
    val sessions = ConcurrentHashMap<String, Session>()

    fun create(login: String, password: String): Account =
        Account(nextId.getAndIncrement(), login, password).also { byId[it.clientId] = it }

    fun find(login: String): Account? = byId.values.firstOrNull { it.login == login }

    fun openSession(account: Account): Session =
        Session(UUID.randomUUID().toString(), account.clientId, System.currentTimeMillis()).also { sessions[it.fsid] = it }

    /** The account of a live session whose fsid and clientId match; refreshes the session. */
    fun touch(fsid: String?, clientId: Long?): Account? {
        val session = sessions[fsid ?: return null] ?: return null
        if (clientId != null && session.clientId != clientId) return null
        session.lastSeenMillis = System.currentTimeMillis()
        return byId[session.clientId]
    }
}

val StubServer.accounts: Accounts get() = shared("accounts") { Accounts() }

/** The app's API answer: `result` "ok" plus the fields, or "error" with code and message. */
object Api {
    fun ok(fields: Map<String, Any?> = emptyMap()) =
        Response.json(linkedMapOf<String, Any?>("result" to "ok", "errorCode" to 0) + fields)

    fun fail(code: Int, message: String, value: String? = null) =
        Response.json(mapOf("result" to "error", "errorCode" to code, "errorMessage" to message, "errorValue" to value))
}
