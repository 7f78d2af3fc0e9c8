package stub.server

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The payment SDK's SBP transfer details of a payment (`GET /pcapi/payment/{id}/sbpPaymentDetails`)
 * on the payments of [PaymentSdkApi], for the device registered for the payment only: the recipient
 * (the merchant), its bank, the purpose by the payment's method, the amount and the fee (1 %, at
 * least 10, as the legal information has it).
 */
class PaymentSbpDetailsArea : Area {

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/pcapi/payment/{paymentId}/sbpPaymentDetails") { req ->
            val sdk = server.area<PaymentSdkApi>()
            val payment = sdk.payments[req.pathParams["paymentId"]] ?: return@get error("paymentNotFound", "No payment")
            val device = req.header("X-Device-Identity")
            if (device == null || sdk.devices[device] != payment.paymentId) {
                return@get error("invalidDeviceIdentity", "Unknown device")
            }
            ok(
                mapOf(
                    "recipientName" to payment.merchantName,
                    "recipientPhone" to payment.customerPhone,
                    "recipientBankName" to BANK_NAME,
                    "bankName" to BANK_NAME,
                    "purpose" to if (payment.method == "withdraw") "Withdrawal" else "Refill",
                    "comment" to "Payment ${payment.paymentId}",
                    "amount" to payment.amount,
                    "customerFeeAmount" to payment.amount.multiply(BigDecimal("0.01")).max(BigDecimal("10")).setScale(2, RoundingMode.HALF_UP),
                ),
            )
        }
    }

    private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

    private fun error(code: String, message: String) =
        Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))

    private companion object {
        const val BANK_NAME = "Savings Bank"
    }
}
