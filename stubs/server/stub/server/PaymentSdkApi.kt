package stub.server

import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The payment SDK's own API (its Retrofit interfaces, ru.zalvovik.mobile.paymentsdk.internal), under
 * `/pcapi/`, with the SDK's envelope `{"status":"ok","responseData":...}` or
 * `{"status":"error","error":{errorCode, message}}`. A device first registers with
 * initializeClient/sdk (payment id and initialization key) and then sends its identity in
 * `X-Device-Identity`; payments are opened by the payments backend ([openPayment]) and move from
 * the form to a final state ([finish]). Paths: initializeClient/sdk, payment/{id}/action,
 * payment/{id}/summary, payment/{id}/offer, info/announcements; `GET /pcapi/` answers while the
 * server is up. [MERCHANT_KEY] is the initialization key of the merchant (the app) whose payments
 * the payments backend opens.
 */
class PaymentSdkApi : Area {

    class Payment(
        val paymentId: String,
        val initializationKey: String,
        val viewStyle: String,
        val method: String,
        val channel: String,
        val merchantName: String,
        val amount: BigDecimal,
        val customerPhone: String,
        val announcement: String?,
    ) {
        /** Told once, when the payment's action first becomes success (the merchant books the money). */
        @Volatile
        var onSuccess: (() -> Unit)? = null

        /** The payment's next action: "form" until finished, then "success" or "fail". */
        @Volatile
        var action: Map<String, Any?> = mapOf("actionType" to "form")
            set(value) {
                field = value
                if (value["actionType"] == "success") synchronized(this) { onSuccess.also { onSuccess = null } }?.invoke()
            }

        /** Whether the payment's form is a DSL form (the web widget's). */
        @Volatile
        var hasDsl: Boolean = false

        /** The link to the merchant's offer document, if the merchant has one. */
        @Volatile
        var offerUrl: String? = null

        /** The customer's wallet balance, for a payment from the wallet; the summary then tells it and the amount with fees (none). */
        @Volatile
        var walletBalance: BigDecimal? = null

        /** The payment's detail rows: title and description parts (`{"type": "text", "value": ...}`). */
        @Volatile
        var paymentDetails: List<Map<String, Any?>> = emptyList()

        /** Whether a withdrawal to a bank account is confirmed by an SMS code first (the summary's `isSmsRequired`). */
        @Volatile
        var smsRequired: Boolean = true
    }

    val payments: MutableMap<String, Payment> = ConcurrentHashMap()

    /** Device identities given out, with the payment each device registered for. */
    val devices: MutableMap<String, String> = ConcurrentHashMap()

    fun openPayment(
        paymentId: String,
        initializationKey: String,
        amount: BigDecimal,
        viewStyle: String = "card",
        method: String = "refill",
        merchantName: String = "Bookmaker",
        customerPhone: String = "79123456789",
        announcement: String? = null,
    ): Payment = Payment(paymentId, initializationKey, viewStyle, method, "card", merchantName, amount, customerPhone, announcement)
        .also { payments[paymentId] = it }

    /** Ends the payment: success, or a failure with its reason. */
    fun finish(paymentId: String, success: Boolean, message: String = "") {
        payments.getValue(paymentId).action = if (success) {
            mapOf("actionType" to "success", "title" to "Payment completed", "message" to message)
        } else {
            mapOf("actionType" to "fail", "title" to "Payment declined", "message" to message, "failType" to "unknown")
        }
    }

    override fun register(server: StubServer, routes: Routes) {
        // The SDK's server is up: what the host app probes before it hands a payment to the SDK.
        routes.get("/pcapi/") { ok(null) }
        routes.post("/pcapi/initializeClient/sdk") { req ->
            val payment = payments[req.param("paymentId")]
                ?: return@post error("paymentNotFound", "No payment ${req.param("paymentId")}")
            if (req.param("initializationKey") != payment.initializationKey) {
                return@post error("invalidFormat", "Wrong initialization key")
            }
            val identity = UUID.randomUUID().toString()
            devices[identity] = payment.paymentId
            ok(mapOf("deviceIdentity" to identity))
        }
        routes.get("/pcapi/payment/{paymentId}/action") { req ->
            withDevice(req) { p ->
                // A confirmed e-mail is told once; the payment's form follows.
                ok(p.action).also { if (p.action["actionType"] == "emailConfirmed") p.action = mapOf("actionType" to "form") }
            }
        }
        routes.get("/pcapi/payment/{paymentId}/summary") { req ->
            withDevice(req) { p ->
                ok(
                    mapOf(
                        "viewstyle" to p.viewStyle,
                        "method" to p.method,
                        "channel" to p.channel,
                        "merchantId" to "merchant-1",
                        "merchantName" to p.merchantName,
                        "amount" to p.amount,
                        "showCardholderName" to false,
                        "customerPhone" to p.customerPhone,
                        "hasDsl" to p.hasDsl,
                        "paymentDetails" to p.paymentDetails,
                        "isSmsRequired" to p.smsRequired,
                    ) + (p.walletBalance?.let { mapOf("walletBalance" to it, "amountWithFees" to p.amount) } ?: emptyMap()),
                )
            }
        }
        routes.get("/pcapi/payment/{paymentId}/offer") { req ->
            withDevice(req) { p -> p.offerUrl?.let { ok(it) } ?: error("offerNotFound", "The merchant has no offer") }
        }
        routes.get("/pcapi/info/announcements") { req ->
            val payment = payments[req.header("X-Payment-Id")] ?: return@get error("paymentNotFound", "No payment")
            ok(mapOf("text" to payment.announcement))
        }
    }

    /** Answers for the path's payment, to the device registered for it only. */
    private fun withDevice(req: Request, answer: (Payment) -> Response): Response {
        val payment = payments[req.pathParams["paymentId"]] ?: return error("paymentNotFound", "No payment")
        val device = req.header("X-Device-Identity")
        if (device == null || devices[device] != payment.paymentId) {
            return error("invalidDeviceIdentity", "Unknown device")
        }
        return answer(payment)
    }

    companion object {
        /** The app's initialization key (its API key for the SDK is this, Base64-encoded). */
        const val MERCHANT_KEY = "key-1"

        private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

        private fun error(code: String, message: String) =
            Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))
    }
}
