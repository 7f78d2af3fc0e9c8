package stub.server

import java.util.UUID

/**
 * The payment SDK's web-widget start (`POST /pcapi/initializeClient/widget`): when no scenario of
 * the SDK takes a payment of [PaymentSdkApi], the device registers for the widget with the payment
 * id and initialization key, and gets an identity for the payment as initializeClient/sdk gives.
 */
class PaymentWidgetArea : Area {

    /** The payments whose widget was started, in order. */
    val started: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/pcapi/initializeClient/widget") { req ->
            val sdk = server.area<PaymentSdkApi>()
            val payment = sdk.payments[req.param("paymentId")]
                ?: return@post error("paymentNotFound", "No payment ${req.param("paymentId")}")
            if (req.param("initializationKey") != payment.initializationKey) {
                return@post error("invalidFormat", "Wrong initialization key")
            }
            val identity = UUID.randomUUID().toString()
            sdk.devices[identity] = payment.paymentId
            started += payment.paymentId
            Response.json(mapOf("status" to "ok", "responseData" to mapOf("deviceIdentity" to identity)))
        }
    }

    private fun error(code: String, message: String) =
        Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))
}
