package stub.server

import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/**
 * Sign-up of a payment's customer with the payment provider (the payment SDK's core registration
 * calls and its captcha), under `/pcapi/registration/`, for payments of [PaymentSdkApi] named in
 * `X-Payment-Id`: `customerInfo` (the customer's phone), `formValidation` (an e-mail address and a
 * password of at least 8 characters with a letter and a digit, else `constraintViolations`),
 * `sendMessage` (a 4-digit SMS code to the phone, [sms]: the SDK's code screen has four cells), `continue` (the code, the password and the
 * accepted offer create the account, [accounts]); `captcha/{type}` draws a new captcha (an SVG image
 * of 5 characters, the answer kept in [captchas]). Errors in the core's envelope
 * `{"status":"error","error":{errorCode, description, constraintViolations}}`.
 */
class RegistrationArea : Area {

    class Account(val phone: String, val email: String, val password: String)

    /** SMS sent, by phone: the last is the newest. */
    val sms: MutableMap<String, MutableList<String>> = ConcurrentHashMap()

    /** Accounts created, by phone. */
    val accounts: MutableMap<String, Account> = ConcurrentHashMap()

    /** Captcha answers drawn, newest last. */
    val captchas: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    private val codes = ConcurrentHashMap<String, String>()
    private val random = SecureRandom()

    override fun register(server: StubServer, routes: Routes) {
        val payments = server.area<PaymentSdkApi>()

        fun withPayment(req: Request, answer: (PaymentSdkApi.Payment) -> Response): Response =
            payments.payments[req.header("X-Payment-Id")]?.let(answer) ?: error("paymentNotFound", "No payment")

        routes.get("/pcapi/registration/captcha/{type}") { req ->
            val answer = (1..5).joinToString("") { CAPTCHA_CHARS[random.nextInt(CAPTCHA_CHARS.length)].toString() }
            captchas += answer
            val letters = answer.mapIndexed { i, c ->
                """<text x="${10 + i * 22}" y="${30 + random.nextInt(10)}" font-size="24">$c</text>"""
            }.joinToString("")
            Response.bytes(
                """<svg xmlns="http://www.w3.org/2000/svg" width="130" height="50" data-type="${req.pathParams["type"]}">$letters</svg>"""
                    .toByteArray(),
                "image/svg+xml",
            )
        }
        routes.get("/pcapi/registration/customerInfo") { req -> withPayment(req) { ok(mapOf("phone" to it.customerPhone)) } }
        routes.post("/pcapi/registration/formValidation") { req ->
            val violations = validate(req.param("email"), req.param("password"))
            if (violations.isEmpty()) ok(null) else error("constraintViolations", "Invalid form", violations)
        }
        routes.post("/pcapi/registration/sendMessage") { req ->
            withPayment(req) { p ->
                val code = (1..4).joinToString("") { random.nextInt(10).toString() }
                codes[p.paymentId] = code
                sms.getOrPut(p.customerPhone) { mutableListOf() } += code
                ok(mapOf("remainingSeconds" to 180))
            }
        }
        routes.post("/pcapi/registration/continue") { req ->
            withPayment(req) { p ->
                val email = req.param("email")
                val password = req.param("password")
                val violations = validate(email, password)
                when {
                    violations.isNotEmpty() -> error("constraintViolations", "Invalid form", violations)
                    req.param("offerAccepted") != "true" -> error("userHasNotAcceptedOffer", "The offer is not accepted")
                    codes[p.paymentId] == null || codes[p.paymentId] != req.param("smsCode") ->
                        error("incorrectSmsCode", "Wrong code")
                    else -> {
                        codes.remove(p.paymentId)
                        accounts[p.customerPhone] = Account(p.customerPhone, email!!, password!!)
                        ok(null)
                    }
                }
            }
        }
    }

    private fun validate(email: String?, password: String?): List<Map<String, String>> = buildList {
        if (email == null || !EMAIL.matches(email)) add(mapOf("field" to "email", "description" to "Not an e-mail address"))
        if (password == null || password.length < 8 || password.none { it.isDigit() } || password.none { it.isLetter() }) {
            add(mapOf("field" to "password", "description" to "At least 8 characters with a letter and a digit"))
        }
    }

    private companion object {
        const val CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

        fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

        fun error(code: String, description: String, violations: List<Map<String, String>> = emptyList()) = Response.json(
            mapOf(
                "status" to "error",
                "error" to mapOf("errorCode" to code, "description" to description, "message" to description, "constraintViolations" to violations),
            ),
        )
    }
}
