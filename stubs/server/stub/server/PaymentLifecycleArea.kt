package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The payment SDK's restart and cancel calls (`POST /pcapi/payment/{id}/restart`, `.../cancel`) on
 * the payments of [PaymentSdkApi], for the device registered for the payment only: a failed payment
 * restarts at the form (a completed one cannot), and a payment not yet ended is cancelled (it ends
 * failed, as cancelled by the customer).
 */
class PaymentLifecycleArea : Area {

    /** How many times each payment was restarted. */
    val restarts: MutableMap<String, Int> = ConcurrentHashMap()

    override fun register(server: StubServer, routes: Routes) {
        fun withPayment(req: Request, answer: (PaymentSdkApi.Payment) -> Response): Response {
            val sdk = server.area<PaymentSdkApi>()
            val payment = sdk.payments[req.pathParams["paymentId"]] ?: return error("paymentNotFound", "No payment")
            val device = req.header("X-Device-Identity")
            if (device == null || sdk.devices[device] != payment.paymentId) {
                return error("invalidDeviceIdentity", "Unknown device")
            }
            return answer(payment)
        }

        routes.post("/pcapi/payment/{paymentId}/restart") { req ->
            withPayment(req) { payment ->
                when (payment.action["actionType"]) {
                    "success" -> error("paymentAlreadyCompleted", "The payment is completed")
                    else -> {
                        payment.action = mapOf("actionType" to "form")
                        restarts.merge(payment.paymentId, 1, Int::plus)
                        ok()
                    }
                }
            }
        }
        routes.post("/pcapi/payment/{paymentId}/cancel") { req ->
            withPayment(req) { payment ->
                when (payment.action["actionType"]) {
                    "success", "fail" -> error("paymentAlreadyCompleted", "The payment has ended")
                    else -> {
                        payment.action = mapOf(
                            "actionType" to "fail", "title" to "Payment cancelled", "message" to "Cancelled by the customer",
                            "failType" to "unknown",
                        )
                        ok()
                    }
                }
            }
        }
    }

    private fun ok() = Response.json(mapOf("status" to "ok", "responseData" to null))

    private fun error(code: String, message: String) =
        Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))
}
