/*
 * Keeps each recovery as a mutable Process held in two concurrent maps, one keyed by login and one
 * by id, and createProcess keeps them paired by dropping the replaced process's id entry. An
 * unknown login still gets a process, created already rejected and holding a blank placeholder
 * account. Every later route goes through step, which finds the process by processId and runs its
 * action only while the state is not completed, rejected or cancelled. It then returns answer's
 * full snapshot of the process, so refusals from sendCode, resend and setPassword arrive as
 * lastError inside an ok response rather than as failures.
 */
package stub.server

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * Password recovery `POST /client/restorePassword/{createProcess, getProcessState, sendCode,
 * resend, setPassword, cancelProcess}`. createProcess finds the account whose login (or profile
 * `phone`/`email`) is the given `phone` or `email` and sends it a code ([codeOf] tells it); the
 * process waits for the code ([CODE_ATTEMPTS] tries), then for a new password, which replaces the
 * account's password. One process per login: a new one replaces the last. An unknown `processId`
 * is error [INVALID_OBJECT_ID]. A form with an image captcha's `captchaId` must bring its answer
 * (`captchaInfo`, [CaptchaArea]) or is error [INVALID_CAPTCHA].
 */
class PasswordRecoveryArea : Area {

    private class Process(val id: String, val login: String, val account: Accounts.Account) {
        var state = WAITING_CODE
        var code = newCode()
        var codeAttempts = CODE_ATTEMPTS
        var resendAttempts = RESEND_ATTEMPTS
        var codeSentMillis = System.currentTimeMillis()
        var lastError: Map<String, Any?>? = null
        var rejection: Map<String, Any?>? = null
    }

    /** The process of each login (the phone or e-mail it was asked for). */
    private val byLogin = ConcurrentHashMap<String, Process>()
    private val byId = ConcurrentHashMap<String, Process>()

    /** Whether createProcess first asks for a captcha; its answer is `captcha.token` == [captchaToken]. */
    var captchaRequired = false
    var captchaToken = "solved"

    /** The code last sent for [login], as the user would read it in the message. */
    fun codeOf(login: String): String? = byLogin[login]?.code

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/client/restorePassword/createProcess") { req ->
            val login = req.param("phone") ?: req.param("email")
                ?: return@post Api.fail(INVALID_COMMAND, "Phone or e-mail required")
            // The first recovery's form sends an image captcha's id and answer (CaptchaArea).
            if (req.param("captchaId") != null &&
                !server.area<CaptchaArea>().solve(req.param("captchaId"), req.param("captchaInfo"))
            ) {
                return@post Api.fail(INVALID_CAPTCHA, "The characters do not match the picture")
            }
            if (captchaRequired) {
                val token = req.json.getAsJsonObject("captcha")?.get("token")?.takeIf { it.isJsonPrimitive }?.asString
                when (token) {
                    null -> return@post Api.ok(mapOf("lastError" to error(CAPTCHA_REQUIRED, "Captcha required")))
                    captchaToken -> Unit
                    else -> return@post Api.ok(mapOf("lastError" to error(INVALID_CAPTCHA, "Captcha is not solved")))
                }
            }
            val account = server.accounts.byId.values.firstOrNull {
                it.login == login || it.profile["phone"] == login || it.profile["email"] == login
            }
            val process = Process(UUID.randomUUID().toString(), login, account ?: Accounts.Account(0, login, ""))
            if (account == null) process.reject(CLIENT_NOT_FOUND, "Client not found. Check the phone or e-mail")
            byLogin.put(login, process)?.let { byId.remove(it.id) }
            byId[process.id] = process
            answer(process)
        }
        routes.post("/client/restorePassword/getProcessState") { req -> step(req) { } }
        routes.post("/client/restorePassword/cancelProcess") { req -> step(req) { it.state = CANCELLED } }
        routes.post("/client/restorePassword/sendCode") { req ->
            step(req) { process ->
                if (process.state != WAITING_CODE) return@step
                if (req.param("code") == process.code) {
                    process.state = WAITING_PASSWORD
                    process.lastError = null
                } else if (--process.codeAttempts <= 0) {
                    process.reject(WRONG_CODE_ATTEMPTS_EXCEEDED, "Too many wrong codes. Start again")
                } else {
                    process.lastError = error(WRONG_CODE, "Wrong code. Attempts left:", process.codeAttempts.toString())
                }
            }
        }
        routes.post("/client/restorePassword/resend") { req ->
            step(req) { process ->
                if (process.state != WAITING_CODE) return@step
                process.lastError = when {
                    process.resendAttempts <= 0 -> error(RESEND_ATTEMPTS_EXCEEDED, "No more codes can be sent")
                    System.currentTimeMillis() - process.codeSentMillis < RESEND_INTERVAL_SECONDS * 1000L ->
                        error(RESEND_TIME_NOT_EXPIRED, "A new code can be sent later")
                    else -> {
                        process.resendAttempts--
                        process.code = newCode()
                        process.codeSentMillis = System.currentTimeMillis()
                        null
                    }
                }
            }
        }
        routes.post("/client/restorePassword/setPassword") { req ->
            step(req) { process ->
                if (process.state != WAITING_PASSWORD) return@step
                val password = req.param("newPassword").orEmpty()
                process.lastError = when {
                    password.length < MIN_PASSWORD_LENGTH -> error(PASSWORD_REQUIREMENTS_VIOLATED, "The password is too short")
                    password == process.account.password -> error(PASSWORD_MATCH_CURRENT, "The password is the current one")
                    else -> {
                        process.account.password = password
                        process.state = COMPLETED
                        null
                    }
                }
            }
        }
    }

    private fun step(req: Request, action: (Process) -> Unit): Response {
        val process = byId[req.param("processId")] ?: return Api.fail(INVALID_OBJECT_ID, "Process not found")
        if (process.state !in FINAL) action(process)
        return answer(process)
    }

    private fun Process.reject(code: Int, message: String) {
        state = REJECTED
        rejection = mapOf("rejectionCode" to code, "rejectionMessage" to message)
    }

    private fun error(code: Int, message: String, additionalInfo: String? = null) =
        mapOf("errorCode" to code, "errorMessage" to message, "additionalInfo" to additionalInfo)

    private fun answer(process: Process): Response = Api.ok(mapOf(
        "processId" to process.id,
        "processState" to process.state,
        "lastError" to process.lastError,
        "rejectionReason" to process.rejection,
        "rejectionCode" to process.rejection?.get("rejectionCode"),
        "rejectionMessage" to process.rejection?.get("rejectionMessage"),
        "checkCodeRemainingAttempts" to process.codeAttempts,
        "resendSmsInterval" to RESEND_INTERVAL_SECONDS,
        "resendSmsRemainingAttempts" to process.resendAttempts,
        "codeLength" to CODE_LENGTH,
    ))

    companion object {
        const val WAITING_CODE = "waitingCode"
        const val WAITING_PASSWORD = "waitingPassword"
        const val COMPLETED = "completed"
        const val REJECTED = "rejected"
        const val CANCELLED = "cancelled"
        val FINAL = setOf(COMPLETED, REJECTED, CANCELLED)

        const val CODE_LENGTH = 6
        const val CODE_ATTEMPTS = 3
        const val RESEND_ATTEMPTS = 3
        const val RESEND_INTERVAL_SECONDS = 60
        const val MIN_PASSWORD_LENGTH = 6

        const val INVALID_COMMAND = 1
        const val WRONG_CODE = 10
        const val RESEND_TIME_NOT_EXPIRED = 11
        const val RESEND_ATTEMPTS_EXCEEDED = 12
        const val PASSWORD_REQUIREMENTS_VIOLATED = 13
        const val PASSWORD_MATCH_CURRENT = 14
        const val INVALID_OBJECT_ID = 16
        const val CAPTCHA_REQUIRED = 18
        const val INVALID_CAPTCHA = 19

        const val CLIENT_NOT_FOUND = 10
        const val WRONG_CODE_ATTEMPTS_EXCEEDED = 11

        private fun newCode(): String = (1..CODE_LENGTH).joinToString("") { Random.nextInt(10).toString() }
    }
}
