package stub.server

import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Login process `POST /session/login/{createProcess, getProcessState, cancelProcess, checkCaptcha,
 * set2FAMethod, check2FACode, acceptRules}`. createProcess finds the account of `loginIdent`
 * (login or client id) in [accounts] and checks `sign`, the HMAC-SHA256 of the body before it was
 * signed, keyed with the account's password. The process then waits for each check the account has
 * (captcha, 2FA method and code, rules), in that order, and completes with a new session. A wrong
 * 2FA code is answered as error [WRONG_CODE] with the tries left, and the process keeps waiting for it.
 */
class AuthApi : Area {

    /** Checks one account must pass after its password, set by tests. */
    class Checks(
        var captcha: Boolean = false,
        var twoFactorCode: String? = null,
        var rules: Boolean = false,
    )

    private class Process(val id: String, val loginIdent: String, val loginMethod: String?, val account: Accounts.Account?) {
        var state = "processing"
        var captchaPassed = false
        var authMethod: String? = null
        var codePassed = false
        var codeAttempts = CODE_ATTEMPTS
        var lastError: Map<String, Any?>? = null
        var rejection: Map<String, Any?>? = null
        var session: Map<String, Any?>? = null
    }

    private val checks = ConcurrentHashMap<Long, Checks>()
    private val processes = ConcurrentHashMap<String, Process>()

    /** The captcha answer `checkCaptcha` accepts (`captcha.token`). */
    var captchaToken = "solved"

    fun checks(account: Accounts.Account): Checks = checks.getOrPut(account.clientId) { Checks() }

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/session/login/createProcess") { req ->
            val ident = req.param("loginIdent").orEmpty()
            val account = server.accounts.find(ident) ?: ident.toLongOrNull()?.let { server.accounts.byId[it] }
            val process = Process(UUID.randomUUID().toString(), ident, req.param("loginMethod"), account)
            processes[process.id] = process
            if (account == null || !signed(req.body, account.password)) {
                process.reject(WRONG_CREDENTIALS, "Wrong login or password")
            } else {
                process.advance(server)
            }
            answer(process)
        }
        routes.post("/session/login/getProcessState") { req -> step(req) { } }
        routes.post("/session/login/cancelProcess") { req -> step(req) { it.state = "cancelled" } }
        routes.post("/session/login/checkCaptcha") { req ->
            step(req) { process ->
                if (process.state != "waitingCaptcha") return@step
                val token = req.json.getAsJsonObject("captcha")?.get("token")?.takeIf { it.isJsonPrimitive }?.asString
                if (token == captchaToken) {
                    process.captchaPassed = true
                    process.advance(server)
                } else {
                    process.lastError = error(WRONG_CAPTCHA, "Captcha is not solved")
                }
            }
        }
        routes.post("/session/login/set2FAMethod") { req ->
            step(req) { process ->
                val method = req.param("authMethod")
                if (process.state != "waiting2FAMethod") return@step
                if (method !in METHODS) {
                    process.lastError = error(WRONG_METHOD, "Unknown method")
                } else {
                    process.authMethod = method
                    process.state = "waiting2FACode"
                    process.lastError = null
                }
            }
        }
        routes.post("/session/login/check2FACode") { req ->
            step(req) { process ->
                if (process.state != "waiting2FACode") return@step
                if (req.param("code") == checks(process.account!!).twoFactorCode) {
                    process.codePassed = true
                    process.advance(server)
                } else if (--process.codeAttempts <= 0) {
                    process.reject(CODE_ATTEMPTS_SPENT, "No attempts left")
                } else {
                    process.lastError = error(WRONG_CODE, "Wrong code. Attempts left: ${process.codeAttempts}")
                    return@post Api.fail(WRONG_CODE, "Wrong code. Attempts left: ${process.codeAttempts}")
                }
            }
        }
        routes.post("/session/login/acceptRules") { req ->
            step(req) { process ->
                if (process.state != "waitingAcceptRules") return@step
                process.open(server)
            }
        }
    }

    private inline fun step(req: Request, action: (Process) -> Unit): Response {
        val process = processes[req.param("processId")] ?: return Api.fail(PROCESS_NOT_FOUND, "Process not found")
        if (process.state in FINAL) return answer(process)
        action(process)
        return answer(process)
    }

    private fun Process.advance(server: StubServer) {
        lastError = null
        val checks = checks(account!!)
        state = when {
            checks.captcha && !captchaPassed -> "waitingCaptcha"
            checks.twoFactorCode != null && !codePassed -> "waiting2FAMethod"
            checks.rules -> "waitingAcceptRules"
            else -> return open(server)
        }
    }

    private fun Process.open(server: StubServer) {
        val opened = server.accounts.openSession(account!!)
        session = mapOf("client" to opened.clientId, "fsid" to opened.fsid)
        state = "completed"
    }

    private fun Process.reject(code: Int, message: String) {
        state = "rejected"
        rejection = mapOf("rejectionCode" to code, "rejectionMessage" to message, "rejectionDisplayMessage" to message, "rejectionComment" to null)
    }

    private fun error(code: Int, message: String) = mapOf("errorCode" to code, "errorMessage" to message, "errorDisplayMessage" to message)

    private fun answer(process: Process): Response = Api.ok(mapOf(
        "processId" to process.id,
        "processState" to process.state,
        "lastError" to process.lastError,
        "rejectionReason" to process.rejection,
        "loginIdent" to process.loginIdent,
        "loginMethod" to process.loginMethod,
        "allowedAuthMethods" to if (process.state == "waiting2FAMethod") {
            METHODS.map { mapOf("authMethod" to it, "authContact" to mask(process.account!!.login)) }
        } else emptyList(),
        "authMethod" to process.authMethod,
        "authContact" to process.account?.login?.let(::mask),
        "authCode" to if (process.state == "waiting2FACode") mapOf(
            "checkCodeRemainingAttemptsCount" to process.codeAttempts,
            "resendCodeRemainingAttemptsCount" to 0,
            "codeSentTime" to System.currentTimeMillis(),
            "resendInterval" to 60,
            "codeLength" to checks(process.account!!).twoFactorCode!!.length,
        ) else null,
        "session" to process.session,
    ))

    companion object {
        const val PROCESS_NOT_FOUND = 1
        const val WRONG_CREDENTIALS = 10
        const val CODE_ATTEMPTS_SPENT = 11
        const val WRONG_CAPTCHA = 20
        const val WRONG_METHOD = 21
        const val WRONG_CODE = 22
        const val CODE_ATTEMPTS = 3
        private val METHODS = listOf("phone", "email")
        private val FINAL = setOf("completed", "cancelled", "rejected")

        private fun mask(contact: String) = contact.take(2) + "*".repeat((contact.length - 4).coerceAtLeast(1)) + contact.takeLast(2)

        /** The body carries `"sign":"<hex>"` last; it must be the HMAC of the body without it. */
        fun signed(body: String, password: String): Boolean {
            val at = body.lastIndexOf(",\"sign\":\"").takeIf { it >= 0 } ?: return false
            val sign = body.substring(at + 9).substringBefore('"')
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(password.toByteArray(), "HmacSHA256")) }
            val expected = mac.doFinal((body.substring(0, at) + "}").toByteArray()).joinToString("") { String.format(Locale.US, "%02x", it) }
            return sign == expected
        }
    }
}
