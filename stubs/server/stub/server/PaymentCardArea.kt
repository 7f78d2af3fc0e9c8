package stub.server

import java.time.YearMonth
import java.util.concurrent.ConcurrentHashMap

/**
 * The payment SDK's card payments under `/pcapi/`: a new card (`payment/{id}/start/pcidss/newCard`:
 * number by the Luhn check, expiry not past, a 3-digit CVV; with `saveCard` the card becomes a
 * saved pocket of the payment in [PaymentCoreApi]), a saved card (`.../start/pcidss/savedCard`: the
 * pocket must be the payment's and, unless the money goes to the card (a withdrawal), the CVV the card's) and the card's issuer by its first digits
 * (`GET info/bin/{bin}`). A started payment is paid at once: its action becomes success.
 */
class PaymentCardArea : Area {

    /** CVV of each card saved through a new-card payment, by pocket code. */
    private val savedCvv: MutableMap<String, String> = ConcurrentHashMap()

    /** Issuers by the BIN's first digits: bank code and name. */
    private val issuers = mapOf(
        "220070" to ("northern" to "Northern Bank"),
        "427600" to ("harbour" to "Harbour Bank"),
        "510621" to ("meadow" to "Meadow Bank"),
    )

    override fun register(server: StubServer, routes: Routes) {
        val sdk = { server.area<PaymentSdkApi>() }
        fun withPayment(req: Request, answer: (PaymentSdkApi.Payment) -> Response): Response {
            val payment = sdk().payments[req.pathParams["paymentId"]] ?: return error("paymentNotFound", "No payment")
            val device = req.header("X-Device-Identity")
            if (device == null || sdk().devices[device] != payment.paymentId) return error("invalidDeviceIdentity", "Unknown device")
            return answer(payment)
        }

        routes.post("/pcapi/payment/{paymentId}/start/pcidss/newCard") { req ->
            withPayment(req) { payment ->
                val number = req.param("cardNumber").orEmpty()
                val month = req.param("expirationMonth")?.toIntOrNull() ?: 0
                val year = (req.param("expirationYear")?.toIntOrNull() ?: 0).let { if (it < 100) 2000 + it else it }
                val cvv = req.param("cvv").orEmpty()
                // Money sent to a new card (a withdrawal) needs no expiry or CVV, only the SMS code sent to the customer.
                val withdrawal = payment.method == "withdraw"
                when {
                    !luhn(number) -> error("invalidCardNumber", "Check the card number")
                    withdrawal -> server.area<PaymentConfirmationApi>().checkSmsCode(payment.paymentId, req.param("smsCode"))
                    month !in 1..12 || YearMonth.of(year, month) < YearMonth.now() -> error("cardExpired", "The card has expired")
                    !cvv.matches(Regex("\\d{3}")) -> error("invalidCvv", "Check the CVV")
                    else -> null
                } ?: run {
                    if (req.json.get("saveCard")?.asBoolean == true) {
                        val pocketCode = "card-" + number.takeLast(4)
                        server.area<PaymentCoreApi>().payments[payment.paymentId]?.pockets?.add(
                            PaymentCoreApi.Pocket(pocketCode, "•••• " + number.takeLast(4), payment.channel, canUnbindPocket = true, brand = brand(number)),
                        )
                        savedCvv[pocketCode] = cvv
                    }
                    paid(payment)
                }
            }
        }
        routes.post("/pcapi/payment/{paymentId}/start/pcidss/savedCard") { req ->
            withPayment(req) { payment ->
                val pocketCode = req.param("pocketCode").orEmpty()
                val cvv = req.param("cvv").orEmpty()
                val pocket = server.area<PaymentCoreApi>().payments[payment.paymentId]?.pockets?.firstOrNull { it.pocketCode == pocketCode }
                when {
                    pocket == null -> error("pocketNotFound", "No such card")
                    // Money sent to the card (a withdrawal) needs no CVV; a payment from it does.
                    payment.method != "withdraw" &&
                        (!cvv.matches(Regex("\\d{3}")) || (savedCvv[pocketCode] ?: cvv) != cvv) -> error("invalidCvv", "Check the CVV")
                    // A withdrawal confirmed on the SMS-code screen carries the code in the CVV's place.
                    cvv.isNotEmpty() && payment.method == "withdraw" ->
                        server.area<PaymentConfirmationApi>().checkSmsCode(payment.paymentId, cvv) ?: paid(payment)
                    else -> paid(payment)
                }
            }
        }
        routes.get("/pcapi/info/bin/{bin}") { req ->
            if (sdk().payments[req.header("X-Payment-Id")] == null) return@get error("paymentNotFound", "No payment")
            val bin = req.pathParams["bin"].orEmpty()
            val issuer = issuers[bin.take(6)]
            ok(mapOf("brand" to brand(bin), "bankCode" to issuer?.first, "bankName" to issuer?.second))
        }
    }

    private fun paid(payment: PaymentSdkApi.Payment): Response {
        payment.action = mapOf("actionType" to "success", "title" to "Payment completed", "message" to "")
        return ok(null)
    }

    private fun brand(number: String) = when (number.firstOrNull()) {
        '2' -> "mir"
        '4' -> "visa"
        '5' -> "mastercard"
        else -> null
    }

    private fun luhn(number: String): Boolean {
        if (!number.matches(Regex("\\d{13,19}"))) return false
        val sum = number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }

    private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

    private fun error(code: String, message: String) =
        Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))
}
