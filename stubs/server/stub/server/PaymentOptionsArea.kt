package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The payment SDK's options (`GET /pcapi/info/options`) for the payment the calling device registered
 * for (`X-Device-Identity`, see [PaymentSdkApi]): the merchant's site, the pay-by-bank-app switch
 * (on when the payment's view style is the bank app's), the message and purpose limits, and the
 * phone mask for the length of the customer's phone (first three and last four digits shown), and the anti-fraud check (on, see
 * [AntiFraudArea]). A merchant's own limits can be set with [limit].
 */
class PaymentOptionsArea : Area {

    /** Sender-message length limit per merchant name (140 when not set). */
    private val messageLimits: MutableMap<String, Int> = ConcurrentHashMap()

    fun limit(merchantName: String, maxSenderMessageLength: Int) {
        messageLimits[merchantName] = maxSenderMessageLength
    }

    /** The merchant's sender-message length limit, as the options give it. */
    fun messageLimit(merchantName: String): Int = messageLimits[merchantName] ?: 140

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/pcapi/info/options") { req ->
            val sdk = server.area<PaymentSdkApi>()
            val paymentId = req.header("X-Device-Identity")?.let { sdk.devices[it] }
                ?: return@get envelope(null, "invalidDeviceIdentity", "Unknown device")
            val payment = sdk.payments[paymentId] ?: return@get envelope(null, "paymentNotFound", "No payment")
            val phone = payment.customerPhone
            envelope(
                mapOf(
                    "merchantSites" to listOf("https://" + payment.merchantName.lowercase().filter { it.isLetterOrDigit() } + ".example"),
                    "maxSenderMessageLength" to (messageLimits[payment.merchantName] ?: 140),
                    "maxPaymentPurposeLength" to 66,
                    "sberPay" to mapOf("enabled" to (payment.viewStyle == "sber_pay"), "hidden" to false),
                    "phoneMask" to "XXX" + "*".repeat((phone.length - 7).coerceAtLeast(0)) + "XXXX",
                    "cybertonica" to mapOf("enabled" to true),
                ),
            )
        }
    }

    private fun envelope(data: Any?, code: String? = null, message: String? = null) =
        if (code == null) Response.json(mapOf("status" to "ok", "responseData" to data))
        else Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))
}
