package stub.server

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap

/**
 * The payment SDK's legal information of a payment (`GET /pcapi/payment/{id}/legalInformation`) on
 * the payments of [PaymentSdkApi], for the device registered for the payment only: the operation's
 * status from the payment's action, its amount and fee (1 %, at least 10), the customer's phone,
 * the merchant, and the completion time, stamped the first time the payment is seen ended.
 */
class PaymentLegalInfoArea : Area {

    /** When each ended payment was first seen ended. */
    val completedAt: MutableMap<String, OffsetDateTime> = ConcurrentHashMap()

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/pcapi/payment/{paymentId}/legalInformation") { req ->
            val sdk = server.area<PaymentSdkApi>()
            val payment = sdk.payments[req.pathParams["paymentId"]] ?: return@get error("paymentNotFound", "No payment")
            val device = req.header("X-Device-Identity")
            if (device == null || sdk.devices[device] != payment.paymentId) {
                return@get error("invalidDeviceIdentity", "Unknown device")
            }
            val actionType = payment.action["actionType"]
            val ended = actionType == "success" || actionType == "fail"
            val completed = if (ended) completedAt.computeIfAbsent(payment.paymentId) { OffsetDateTime.now(ZoneOffset.UTC) } else null
            ok(
                mapOf(
                    "paymentCompletedAt" to completed?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                    "customerOperationStatus" to when (actionType) {
                        "success" -> "Completed"
                        "fail" -> "Declined"
                        else -> "In progress"
                    },
                    "amount" to payment.amount,
                    "customerFeesAmount" to payment.amount.multiply(FEE_RATE).max(MIN_FEE).setScale(2, RoundingMode.HALF_UP),
                    "customerOperationType" to if (payment.method == "withdraw") "Withdrawal" else "Refill",
                    "customerPocketName" to payment.channel,
                    "customerPhone" to payment.customerPhone,
                    "merchantName" to payment.merchantName,
                    "merchantLegalName" to payment.merchantName + " LLC",
                    "customerPaymentId" to payment.paymentId,
                ),
            )
        }
    }

    private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

    private fun error(code: String, message: String) =
        Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))

    private companion object {
        val FEE_RATE = BigDecimal("0.01")
        val MIN_FEE = BigDecimal("10")
    }
}
