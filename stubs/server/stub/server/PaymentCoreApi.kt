package stub.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The payment SDK's "core" API (ru.zalvovik.mobile.core, ktor), under `/pcapi/`: every answer is the
 * SDK's envelope `{"status":"ok","responseData":...}` or `{"status":"error","error":{errorCode, description}}`.
 * Payments are opened by the payments backend (here: [openPayment]); their saved pockets, limits and
 * fees live in [payments]. Paths served: payment/{id}/pockets, payment/{id}/unbindPocket,
 * payment/{id}/fees/byAmount, info/bic/{bic}.
 */
class PaymentCoreApi : Area {

    class Pocket(
        val pocketCode: String,
        val pocketName: String,
        val channel: String,
        val canUnbindPocket: Boolean,
        val brand: String? = null,
        /** A saved bank account's number and its bank's BIC. */
        val recipientAccount: String? = null,
        val recipientBic: String? = null,
        /** The bank of an SBP pocket (its `bin`). */
        val bankName: String? = null,
    )

    class Payment(
        val paymentId: String,
        val amount: BigDecimal,
        val minAmount: BigDecimal,
        val maxAmount: BigDecimal,
        val pockets: MutableList<Pocket>,
    )

    /** Open payments by id. */
    val payments: MutableMap<String, Payment> = ConcurrentHashMap()

    /** Headers of every request served, in order. */
    val requestHeaders: MutableList<Map<String, String>> = CopyOnWriteArrayList()

    /** The bank directory that BIC lookups read: BIC to bank name and correspondent account. */
    val banks: MutableMap<String, Pair<String, String>> = ConcurrentHashMap(
        mapOf(
            "044525225" to ("Savings Bank" to "30101810400000000225"),
            "044525974" to ("Online Bank" to "30101810145250000974"),
        )
    )

    fun openPayment(
        paymentId: String,
        amount: BigDecimal,
        pockets: List<Pocket>,
        minAmount: BigDecimal = BigDecimal("10"),
        maxAmount: BigDecimal = BigDecimal("600000"),
    ): Payment = Payment(paymentId, amount, minAmount, maxAmount, CopyOnWriteArrayList(pockets))
        .also { payments[paymentId] = it }

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/pcapi/payment/{paymentId}/pockets") { req ->
            withPayment(req) { payment ->
                ok(mapOf(
                    "pockets" to payment.pockets.map { it.toJson() },
                    "isNewPocketAllowed" to true,
                ))
            }
        }
        routes.post("/pcapi/payment/{paymentId}/unbindPocket") { req ->
            withPayment(req) { payment ->
                val code = req.json.get("pocketCode")?.asString
                val pocket = payment.pockets.firstOrNull { it.pocketCode == code }
                when {
                    pocket == null -> error("POCKET_NOT_FOUND", "No pocket $code in this payment")
                    !pocket.canUnbindPocket -> error("POCKET_CANNOT_BE_UNBOUND", "Pocket $code cannot be removed")
                    else -> {
                        payment.pockets.remove(pocket)
                        ok(null)
                    }
                }
            }
        }
        routes.post("/pcapi/payment/{paymentId}/fees/byAmount") { req ->
            withPayment(req) { payment ->
                val amount = req.json.get("amount")?.asBigDecimal?.setScale(2, RoundingMode.HALF_UP)
                    ?: return@withPayment error("AMOUNT_REQUIRED", "amount is required")
                val fee = fee(amount)
                val valid = amount >= payment.minAmount && amount <= payment.maxAmount
                ok(mapOf(
                    "amount" to amount,
                    "amountWithFees" to amount + fee,
                    "customerFeesAmount" to fee,
                    "minAmount" to payment.minAmount,
                    "maxAmount" to payment.maxAmount,
                    "amountDescription" to if (valid) {
                        "Fee ${fee.toPlainString()} RUB"
                    } else {
                        "From ${payment.minAmount.toPlainString()} to ${payment.maxAmount.toPlainString()} RUB"
                    },
                    "isAmountValid" to valid,
                ))
            }
        }
        routes.get("/pcapi/info/bic/{bic}") { req ->
            requestHeaders += req.headers
            val bic = req.pathParams.getValue("bic")
            val bank = banks[bic]
            if (bank == null) {
                error("BIC_NOT_FOUND", "No bank with BIC $bic")
            } else {
                ok(mapOf("bic" to bic, "bankName" to bank.first, "correspondentAccount" to bank.second))
            }
        }
    }

    private fun withPayment(req: Request, answer: (Payment) -> Response): Response {
        requestHeaders += req.headers
        val paymentId = req.pathParams.getValue("paymentId")
        val payment = payments[paymentId] ?: return error("PAYMENT_NOT_FOUND", "No payment $paymentId")
        return answer(payment)
    }

    private fun Pocket.toJson() = JsonObject().apply {
        addProperty("pocketCode", pocketCode)
        addProperty("pocketName", pocketName)
        addProperty("channel", channel)
        addProperty("canUnbindPocket", canUnbindPocket)
        if (brand != null || bankName != null) add("bin", JsonObject().apply { addProperty("brand", brand); addProperty("bankName", bankName) })
        if (recipientAccount != null) addProperty("recipientAccount", recipientAccount)
        if (recipientBic != null) addProperty("recipientBic", recipientBic)
    }

    companion object {
        /** 1 % of the amount, at least 10 RUB, rounded to kopecks. */
        fun fee(amount: BigDecimal): BigDecimal =
            amount.multiply(BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP).max(BigDecimal("10.00"))

        private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

        private fun error(code: String, description: String) = Response.json(
            mapOf("status" to "error", "error" to mapOf("errorCode" to code, "description" to description)),
            status = 400,
        )
    }
}
