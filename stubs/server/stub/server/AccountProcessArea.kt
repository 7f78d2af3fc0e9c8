package stub.server

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * The signed-in customer's account processes, each a small state machine per process id:
 * - password change `POST /client/changePassword/{createProcess, getProcessState, enterCode,
 *   resendCode, setAuthMethod, setPassword, cancelProcess}`: createProcess must be signed with the
 *   current password (`sign`, as [AuthApi.signed]); a code goes to the phone (or the e-mail, by
 *   `setAuthMethod`), then the new password replaces the account's;
 * - e-mail change `POST /client/setEmail/{createProcess, getProcessState, sendCode, cancelProcess}`:
 *   a code goes to the new address; once it matches, the profile's `email` is the new one;
 * - phone change `POST /cps/setPhoneNumber/{createProcess, getProcessState, sendSmsCode,
 *   sendCPSSmsCode, cancelProcess}`: a code to the new phone, then the payment system's code;
 *   then the profile's `phone` is the new one; a wrong code here is error [CPS_WRONG_CODE];
 * - deposit limits `POST /setDepositLimits/{createProcess, getProcessState, enterCode, resendCode,
 *   cancelProcess}`: the new limits per day, week and month (`limit1Day`, `limit7Days`,
 *   `limit1Month`, null = none) wait for a code to the phone, then hold from then (`newLimits`).
 * Every call needs a live session (`fsid`, `clientId`). A wrong code costs one of [CODE_ATTEMPTS]
 * tries (the last one rejects the process); a process older than [ttlMillis] is rejected as
 * expired at its next call; an unknown `processId` is error [PROCESS_NOT_FOUND].
 */
class AccountProcessArea : Area {

    private class Process(val id: String, val kind: String, val account: Accounts.Account, val target: String?) {
        val startedMillis = System.currentTimeMillis()
        var state = ""
        var code = newCode()
        var codeAttempts = CODE_ATTEMPTS
        var resendAttempts = RESEND_ATTEMPTS
        var authMethod = "phone"
        var lastError: Map<String, Any?>? = null
        var rejectionCode = 0
        var rejectionMessage: String? = null
        var limits: Map<String, Any?>? = null
    }

    private val processes = ConcurrentHashMap<String, Process>()

    /** How long a process lives after it starts. */
    @Volatile
    var ttlMillis = 15 * 60_000L

    /** The code last sent by the customer's running process of [kind] ("changePassword", "setEmail", "setPhoneNumber"), as the customer would read it. */
    fun codeOf(clientId: Long, kind: String): String? =
        processes.values.filter { it.account.clientId == clientId && it.kind == kind }.maxByOrNull { it.startedMillis }?.code

    override fun register(server: StubServer, routes: Routes) {
        // Password change.
        routes.post("/client/changePassword/createProcess") { req ->
            val account = session(server, req) ?: return@post notSignedIn()
            if (!AuthApi.signed(req.body, account.password)) return@post Api.fail(WRONG_PASSWORD, "Wrong password")
            start(Process(UUID.randomUUID().toString(), PASSWORD, account, null).apply { state = WAITING_FOR_CODE })
        }
        routes.post("/client/changePassword/getProcessState") { req -> step(server, req, PASSWORD) { } }
        routes.post("/client/changePassword/cancelProcess") { req -> step(server, req, PASSWORD) { it.state = CANCELLED } }
        routes.post("/client/changePassword/enterCode") { req ->
            step(server, req, PASSWORD) { process ->
                if (process.state == WAITING_FOR_CODE && process.checkCode(req.param("code"))) process.state = WAITING_FOR_PASSWORD
            }
        }
        routes.post("/client/changePassword/resendCode") { req ->
            step(server, req, PASSWORD) { process -> if (process.state == WAITING_FOR_CODE) process.resend() }
        }
        routes.post("/client/changePassword/setAuthMethod") { req ->
            step(server, req, PASSWORD) { process ->
                val method = req.param("authMethod")
                if (process.state != WAITING_FOR_CODE) return@step
                if (method !in contactsOf(process.account)) {
                    process.lastError = error(WRONG_AUTH_METHOD, "This way of sending the code is not available")
                } else {
                    process.authMethod = method!!
                    process.code = newCode()
                    process.lastError = null
                }
            }
        }
        routes.post("/client/changePassword/setPassword") { req ->
            step(server, req, PASSWORD) { process ->
                if (process.state != WAITING_FOR_PASSWORD) return@step
                val password = req.param("newPassword").orEmpty()
                process.lastError = when {
                    password.length < MIN_PASSWORD_LENGTH -> error(PASSWORD_TOO_SHORT, "The password is too short")
                    password == process.account.password -> error(PASSWORD_IS_CURRENT, "The password is the current one")
                    else -> {
                        process.account.password = password
                        process.state = COMPLETED
                        null
                    }
                }
            }
        }

        // E-mail change.
        routes.post("/client/setEmail/createProcess") { req ->
            val account = session(server, req) ?: return@post notSignedIn()
            val email = req.param("email").orEmpty()
            if (!EMAIL.matches(email)) return@post Api.fail(INVALID_EMAIL, "The e-mail is not valid")
            if (req.param("sign") == null) return@post Api.fail(WRONG_PASSWORD, "The request is not signed")
            start(Process(UUID.randomUUID().toString(), EMAIL_KIND, account, email).apply { state = WAIT_FOR_CODE })
        }
        routes.post("/client/setEmail/getProcessState") { req -> step(server, req, EMAIL_KIND) { } }
        routes.post("/client/setEmail/cancelProcess") { req -> step(server, req, EMAIL_KIND) { it.state = CANCELLED } }
        routes.post("/client/setEmail/sendCode") { req ->
            step(server, req, EMAIL_KIND) { process ->
                if (process.state == WAIT_FOR_CODE && process.checkCode(req.param("code"))) {
                    process.account.profile["email"] = process.target
                    process.state = COMPLETED
                }
            }
        }

        // Phone change.
        routes.post("/cps/setPhoneNumber/createProcess") { req ->
            val account = session(server, req) ?: return@post notSignedIn()
            val phone = req.param("phoneNumber").orEmpty()
            if (!PHONE.matches(phone)) return@post Api.fail(INVALID_PHONE, "The phone number is not valid")
            if (req.param("sign") == null) return@post Api.fail(WRONG_PASSWORD, "The request is not signed")
            start(Process(UUID.randomUUID().toString(), PHONE_KIND, account, phone).apply { state = WAIT_FOR_SMS_CODE })
        }
        routes.post("/cps/setPhoneNumber/getProcessState") { req -> step(server, req, PHONE_KIND) { } }
        routes.post("/cps/setPhoneNumber/cancelProcess") { req -> step(server, req, PHONE_KIND) { it.state = CANCELLED } }
        routes.post("/cps/setPhoneNumber/sendSmsCode") { req ->
            step(server, req, PHONE_KIND) { process ->
                if (process.state == WAIT_FOR_SMS_CODE && process.checkCode(req.param("smsCode"))) {
                    // The payment system confirms the number with a code of its own.
                    process.state = WAIT_FOR_CPS_SMS_CODE
                    process.code = newCode()
                    process.codeAttempts = CODE_ATTEMPTS
                }
            }
        }
        routes.post("/cps/setPhoneNumber/sendCPSSmsCode") { req ->
            step(server, req, PHONE_KIND) { process ->
                if (process.state == WAIT_FOR_CPS_SMS_CODE && process.checkCode(req.param("cpsSmsCode"))) {
                    process.account.profile["phone"] = process.target
                    process.state = COMPLETED
                }
            }
        }

        // Deposit limits.
        routes.post("/setDepositLimits/createProcess") { req ->
            val account = session(server, req) ?: return@post notSignedIn()
            val limits = DEPOSIT_LIMITS.associateWith { req.param(it)?.toDoubleOrNull() }
            if (limits.values.any { it != null && it < 0 }) return@post Api.fail(INVALID_LIMIT, "A limit cannot be negative")
            start(Process(UUID.randomUUID().toString(), DEPOSIT_LIMITS_KIND, account, null).apply {
                state = WAIT_FOR_CODE
                this.limits = limits
            })
        }
        routes.post("/setDepositLimits/getProcessState") { req -> step(server, req, DEPOSIT_LIMITS_KIND) { } }
        routes.post("/setDepositLimits/cancelProcess") { req -> step(server, req, DEPOSIT_LIMITS_KIND) { it.state = CANCELLED } }
        routes.post("/setDepositLimits/enterCode") { req ->
            step(server, req, DEPOSIT_LIMITS_KIND) { process ->
                if (process.state == WAIT_FOR_CODE && process.checkCode(req.param("code"))) process.state = COMPLETED
            }
        }
        routes.post("/setDepositLimits/resendCode") { req ->
            step(server, req, DEPOSIT_LIMITS_KIND) { process -> if (process.state == WAIT_FOR_CODE) process.resend() }
        }
    }

    private fun session(server: StubServer, req: Request): Accounts.Account? =
        server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())

    private fun notSignedIn() = Api.fail(NOT_SIGNED_IN, "Sign in first")

    private fun start(process: Process): Response {
        processes[process.id] = process
        return answer(process)
    }

    private fun step(server: StubServer, req: Request, kind: String, action: (Process) -> Unit): Response {
        val account = session(server, req) ?: return notSignedIn()
        val process = processes[req.param("processId")]?.takeIf { it.kind == kind && it.account === account }
            ?: return Api.fail(PROCESS_NOT_FOUND, "Process not found")
        if (process.state !in FINAL) {
            if (System.currentTimeMillis() - process.startedMillis > ttlMillis) {
                process.reject(PROCESS_EXPIRED, "The process has expired. Start again")
            } else {
                action(process)
            }
        }
        return answer(process)
    }

    /** A matching code clears the step's error; a wrong one costs a try, and the last try rejects the process. */
    private fun Process.checkCode(given: String?): Boolean {
        if (given == code) {
            lastError = null
            return true
        }
        codeAttempts--
        if (codeAttempts <= 0) {
            reject(CODE_ATTEMPTS_SPENT, "Too many wrong codes. Start again")
        } else {
            lastError = error(if (kind == PHONE_KIND) CPS_WRONG_CODE else WRONG_CODE, "Wrong code")
        }
        return false
    }

    private fun Process.resend() {
        lastError = if (resendAttempts <= 0) {
            error(RESEND_ATTEMPTS_SPENT, "No more codes can be sent")
        } else {
            resendAttempts--
            code = newCode()
            null
        }
    }

    private fun Process.reject(code: Int, message: String) {
        state = REJECTED
        rejectionCode = code
        rejectionMessage = message
    }

    private fun contactsOf(account: Accounts.Account): List<String> =
        listOfNotNull("phone", "email".takeIf { account.profile["email"] != null })

    private fun error(code: Int, message: String) = mapOf("errorCode" to code, "errorMessage" to message)

    private fun answer(process: Process): Response {
        val fields = linkedMapOf<String, Any?>(
            "processId" to process.id,
            "processState" to process.state,
            "lastError" to process.lastError,
            "rejectionCode" to process.rejectionCode,
            "rejectionMessage" to process.rejectionMessage,
            "codeLength" to CODE_LENGTH,
        )
        when (process.kind) {
            PASSWORD -> {
                fields["authMethod"] = process.authMethod
                fields["authMethodInfo"] = mask((if (process.authMethod == "email") process.account.profile["email"] else process.account.profile["phone"] ?: process.account.login)?.toString().orEmpty())
                fields["possibleAuthMethods"] = contactsOf(process.account)
                fields["authCode"] = mapOf(
                    "checkCodeRemainingAttemptsCount" to process.codeAttempts,
                    "resendCodeRemainingAttemptsCount" to process.resendAttempts,
                    "resendInterval" to RESEND_INTERVAL_SECONDS,
                    "codeLength" to CODE_LENGTH,
                )
            }
            EMAIL_KIND -> {
                fields["sendCodeRemainingAttempts"] = process.codeAttempts
                fields["resendCodeInterval"] = RESEND_INTERVAL_SECONDS
            }
            DEPOSIT_LIMITS_KIND -> {
                fields["verificationByCode"] = mapOf(
                    "checkCodeRemainingAttemptsCount" to process.codeAttempts,
                    "resendCodeRemainingAttemptsCount" to process.resendAttempts,
                    "resendInterval" to RESEND_INTERVAL_SECONDS,
                    "codeLength" to CODE_LENGTH,
                )
                fields["newLimits"] = process.limits!! + ("startTime" to process.startedMillis / 1000)
            }
            else -> fields["resendCodeInterval"] = RESEND_INTERVAL_SECONDS
        }
        return Api.ok(fields)
    }

    companion object {
        const val PASSWORD = "changePassword"
        const val EMAIL_KIND = "setEmail"
        const val PHONE_KIND = "setPhoneNumber"
        const val DEPOSIT_LIMITS_KIND = "setDepositLimits"
        private val DEPOSIT_LIMITS = listOf("limit1Day", "limit7Days", "limit1Month")

        const val WAITING_FOR_CODE = "waitingForCode"
        const val WAITING_FOR_PASSWORD = "waitingForNewPassword"
        const val WAIT_FOR_CODE = "waitForCode"
        const val WAIT_FOR_SMS_CODE = "waitForSmsCode"
        const val WAIT_FOR_CPS_SMS_CODE = "waitForCPSSmsCode"
        const val COMPLETED = "completed"
        const val REJECTED = "rejected"
        const val CANCELLED = "cancelled"
        private val FINAL = setOf(COMPLETED, REJECTED, CANCELLED)

        const val NOT_SIGNED_IN = 4
        const val PROCESS_NOT_FOUND = 16
        const val WRONG_CODE = 10
        /** A wrong code in the phone change (the payment system's numbering). */
        const val CPS_WRONG_CODE = 12
        const val WRONG_PASSWORD = 11
        const val CODE_ATTEMPTS_SPENT = 12
        const val PROCESS_EXPIRED = 13
        const val RESEND_ATTEMPTS_SPENT = 14
        const val WRONG_AUTH_METHOD = 15
        const val PASSWORD_TOO_SHORT = 30
        const val PASSWORD_IS_CURRENT = 31
        const val INVALID_EMAIL = 40
        const val INVALID_PHONE = 41
        const val INVALID_LIMIT = 50

        const val CODE_LENGTH = 6
        const val CODE_ATTEMPTS = 3
        const val RESEND_ATTEMPTS = 3
        const val RESEND_INTERVAL_SECONDS = 60
        const val MIN_PASSWORD_LENGTH = 6

        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val PHONE = Regex("\\+?\\d{10,15}")

        private fun newCode() = (1..CODE_LENGTH).joinToString("") { Random.nextInt(10).toString() }

        private fun mask(contact: String) =
            if (contact.length <= 4) contact else contact.take(2) + "*".repeat(contact.length - 4) + contact.takeLast(2)
    }
}
