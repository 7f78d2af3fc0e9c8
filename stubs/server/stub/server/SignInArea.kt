package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The payment customer's sign-in with the payment provider (`POST /pcapi/authorization/signIn`, the
 * payment in `X-Payment-Id`): the phone and the code of an account that [RegistrationArea] holds (its
 * password). A wrong code is `badCredentials` and from then on the phone's sign-in needs the captcha
 * drawn last by [RegistrationArea] (answers say so in `x-is-captcha-required`); an unknown phone is
 * `userDoesNotExist`. A sign-in moves the payment on to its form and keeps the session ([sessions]).
 */
class SignInArea : Area {

    /** Signed-in phones, by payment. */
    val sessions: MutableMap<String, String> = ConcurrentHashMap()

    /** Phones whose next sign-in needs the captcha. */
    private val captchaRequired: MutableSet<String> = ConcurrentHashMap.newKeySet()

    override fun register(server: StubServer, routes: Routes) {
        val payments = server.area<PaymentSdkApi>()
        val registration = server.area<RegistrationArea>()

        routes.post("/pcapi/authorization/signIn") { req ->
            val payment = payments.payments[req.header("X-Payment-Id")]
                ?: return@post error("paymentNotFound", "No payment", false)
            val phone = req.param("phone").orEmpty()
            val account = registration.accounts[phone]
            when {
                account == null -> error("userDoesNotExist", "No account for this phone", false)
                phone in captchaRequired &&
                    !req.param("captcha").equals(registration.captchas.lastOrNull(), ignoreCase = true) ->
                    error("badCredentials", "Enter the characters from the picture", true)
                account.password != req.param("code") -> {
                    captchaRequired += phone
                    error("badCredentials", "Wrong code", true)
                }
                else -> {
                    captchaRequired -= phone
                    sessions[payment.paymentId] = phone
                    payment.action = mapOf("actionType" to "form")
                    ok()
                }
            }
        }
    }

    private companion object {
        fun ok() = Response.json(mapOf("status" to "ok", "responseData" to null))

        fun error(code: String, message: String, captcha: Boolean) = Response.json(
            mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message, "description" to message)),
            headers = mapOf("x-is-captcha-required" to captcha.toString()),
        )
    }
}
