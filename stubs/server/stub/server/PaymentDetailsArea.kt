package stub.server

/**
 * The payment SDK's details of a payment (`GET /pcapi/payment/{id}/paymentDetails`) on the payments of
 * [PaymentSdkApi], for the device registered for the payment only: rows of a title and its
 * description parts (text or money): the merchant, the operation, the amount and the customer's phone.
 */
class PaymentDetailsArea : Area {

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/pcapi/payment/{paymentId}/paymentDetails") { req ->
            val sdk = server.area<PaymentSdkApi>()
            val payment = sdk.payments[req.pathParams["paymentId"]] ?: return@get error("paymentNotFound", "No payment")
            val device = req.header("X-Device-Identity")
            if (device == null || sdk.devices[device] != payment.paymentId) {
                return@get error("invalidDeviceIdentity", "Unknown device")
            }
            ok(
                listOf(
                    row("Recipient", text(payment.merchantName)),
                    row("Operation", text(if (payment.method == "withdraw") "Withdrawal" else "Refill")),
                    row("Amount", mapOf("type" to "money", "value" to payment.amount)),
                    row("Phone", text("+" + payment.customerPhone)),
                ),
            )
        }
    }

    private fun row(title: String, vararg description: Map<String, Any?>) = mapOf("title" to title, "description" to description.toList())

    private fun text(value: String) = mapOf("type" to "text", "value" to value)

    private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

    private fun error(code: String, message: String) =
        Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))
}
