package stub.server

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The payment SDK's start of a payment by one of its pockets (`POST /pcapi/payment/{id}/start/pocket`)
 * on the payments of [PaymentSdkApi] and the pockets of [PaymentCoreApi], for the device registered
 * for the payment only: an unknown pocket is refused; a start with an SMS code (the SBP withdrawal
 * to the customer's bank, `recipientBankId`) is refused unless the code is the one sent; otherwise the
 * start is kept and the payment completes. A bank-app payment (sber_pay, tinkoff_pay) or a mobile-operator one (mobile_input,
 * white_label_withdrawal_purchase: by the customer's phone and one of the payment's purchase channels, with the SMS code from the amount
 * that needs one) may start without a pocket; it then waits. An SBP transfer to a phone
 * (sbp_wallet_withdrawal_c2c) starts without a pocket by its amount (`amount`, within the payment's limits) to
 * `recipientBankId` and waits for the customer's SMS confirmation; the old one (sbp_wallet_withdrawal_c2c_old) sends
 * no amount and transfers the payment's own.
 * A bookmaker C2C withdrawal (sbp_bookmaker_withdrawal_c2c) started from a pocket without a code goes to its sender-message
 * step; it starts from that step, with the code.
 * A transit purchase withdrawal (transit_purchase_withdrawal) starts without a pocket and completes.
 * A payment from the wallet (`POST /pcapi/payment/{id}/start/wallet`) starts by its pocket (`walletCode`) and completes.
 */
class PaymentPocketArea : Area {

    class Start(
        val paymentId: String, val pocketCode: String, val channel: String?, val senderBankId: String?, val cybertonicaTid: String?,
        val recipientBankId: String? = null, val senderMessage: String? = null, val amount: java.math.BigDecimal? = null,
        val rememberPocket: Boolean = false,
    )

    class BankAppStart(
        val paymentId: String, val channel: String?, val customerPhone: String?, val pspProviderId: String?,
        val appDeepLink: String?, val rememberPocket: Boolean, val senderBankId: String? = null,
    )

    /** Every accepted bank-app or mobile-operator start without a pocket, in order. */
    val bankAppStarts: MutableList<BankAppStart> = CopyOnWriteArrayList()

    /** Every accepted start, in order. */
    val starts: MutableList<Start> = CopyOnWriteArrayList()

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/pcapi/payment/{paymentId}/start/pocket") { req ->
            val sdk = server.area<PaymentSdkApi>()
            val payment = sdk.payments[req.pathParams["paymentId"]] ?: return@post error("paymentNotFound", "No payment")
            val device = req.header("X-Device-Identity")
            if (device == null || sdk.devices[device] != payment.paymentId) {
                return@post error("invalidDeviceIdentity", "Unknown device")
            }
            val pocketCode = req.param("pocketCode").orEmpty()
            // A bank-app start without a pocket (SberPay by the customer's phone, Tinkoff Pay by its
            // channel) or a mobile-operator one (by the customer's phone): the bank or operator asks the
            // customer to confirm and the payment waits for that.
            val sbpRefill = payment.viewStyle == "sbp" && payment.method == "refill"
            if (pocketCode.isEmpty() && (payment.viewStyle in POCKETLESS_STYLES || sbpRefill)) {
                if (payment.action["actionType"] != "form") return@post error("paymentAlreadyCompleted", "The payment has ended")
                if (payment.viewStyle == "white_label_withdrawal_purchase" &&
                    req.param("channel") !in server.area<PaymentConfirmationApi>().purchaseChannels(payment)
                ) return@post error("invalidChannel", "Not a channel of the payment")
                // A mobile operator's payment from the amount that needs a code starts with the code sent.
                if (payment.viewStyle == "white_label_withdrawal_purchase" && payment.amount >= PaymentConfirmationApi.OTP_FROM) {
                    server.area<PaymentConfirmationApi>().checkSmsCode(payment.paymentId, req.param("smsCode"))?.let { return@post it }
                }
                bankAppStarts += BankAppStart(
                    payment.paymentId, req.param("channel"), req.param("customerPhone"), req.param("pspProviderId"),
                    req.param("appDeepLink"), req.param("rememberPocket") == "true", req.param("senderBankId"),
                )
                // An SBP refill from the customer's bank: its payment link, for the bank's app to open.
                if (sbpRefill) {
                    val link = "https://qr.nspk.example/${payment.paymentId}?bank=${req.param("senderBankId").orEmpty()}"
                    payment.action = mapOf("actionType" to "qrCode", "title" to "Pay in your bank's app", "message" to "", "params" to mapOf("universalLink" to listOf(link)))
                    return@post ok(null)
                }
                val title = if (payment.viewStyle.startsWith("mobile") || payment.viewStyle == "white_label_withdrawal_purchase") "Confirm the payment by the operator's SMS" else "Confirm the payment in the bank app"
                payment.action = mapOf("actionType" to "wait", "title" to title, "message" to "")
                return@post ok(null)
            }
            // An SBP C2B purchase paid by a pull from the wallet, or a transit purchase withdrawal: the customer's confirmation starts it and it completes.
            if (pocketCode.isEmpty() && payment.viewStyle in setOf("sbp_wallet_purchase_c2b_pull_withdrawal", "transit_purchase_withdrawal")) {
                if (payment.action["actionType"] != "form") return@post error("paymentAlreadyCompleted", "The payment has ended")
                starts += Start(payment.paymentId, "", req.param("channel"), null, req.param("cybertonicaTid"))
                payment.action = mapOf("actionType" to "success", "title" to "Payment completed", "message" to "")
                return@post ok(null)
            }
            // An SBP transfer to a phone: no pocket; the amount (within the payment's limits) to the chosen bank,
            // whose account holder of the customer's phone is the recipient; it waits for the customer's
            // confirmation by SMS (payment/complete), as the white-label transfer.
            if (pocketCode.isEmpty() && payment.viewStyle in setOf("sbp_wallet_withdrawal_c2c", "sbp_wallet_withdrawal_c2c_old")) {
                if (payment.action["actionType"] != "form") return@post error("paymentAlreadyCompleted", "The payment has ended")
                val amount = req.json.get("amount")?.takeIf { it.isJsonObject }?.asJsonObject?.get("amount")?.asBigDecimal
                    ?: payment.amount.takeIf { payment.viewStyle == "sbp_wallet_withdrawal_c2c_old" }
                    ?: return@post error("AMOUNT_REQUIRED", "amount is required")
                val limit = server.area<PaymentOptionsArea>().messageLimit(payment.merchantName)
                if (req.param("senderMessage").orEmpty().length > limit) {
                    return@post violation("senderMessage", "The message is longer than $limit characters")
                }
                val limits = server.area<PaymentCoreApi>().payments[payment.paymentId]
                if (limits != null && (amount < limits.minAmount || amount > limits.maxAmount)) {
                    return@post error("AMOUNT_OUT_OF_LIMITS", "From ${limits.minAmount.toPlainString()} to ${limits.maxAmount.toPlainString()} RUB")
                }
                starts += Start(
                    payment.paymentId, "", req.param("channel"), null, req.param("cybertonicaTid"),
                    req.param("recipientBankId"), req.param("senderMessage"), amount,
                )
                val holder = server.area<PaymentSbpArea>().banks.firstOrNull { it.id == req.param("recipientBankId") }
                    ?.holders?.get(payment.customerPhone.filter(Char::isDigit))
                payment.action = mapOf(
                    "actionType" to "sbpInit", "title" to "", "message" to "", "operationId" to operations.incrementAndGet(),
                    "params" to mapOf("recipientPam" to listOfNotNull(holder)),
                )
                return@post ok(null)
            }
            server.area<PaymentCoreApi>().payments[payment.paymentId]?.pockets?.firstOrNull { it.pocketCode == pocketCode }
                ?: return@post error("pocketNotFound", "No such pocket")
            // A bookmaker C2C withdrawal starts from its sender-message step (the message edited, the code sent).
            val messageStep = payment.viewStyle == "sbp_bookmaker_withdrawal_c2c" && payment.action["actionType"] == "senderMessageOtp"
            // A bookmaker C2C withdrawal's start from the chosen pocket to the recipient's bank (no code yet) asks for the
            // sender-message step, naming the pocket, the bank and the customer's name at it.
            if (payment.viewStyle == "sbp_bookmaker_withdrawal_c2c" && payment.action["actionType"] == "form" && req.param("smsCode") == null) {
                val pocket = server.area<PaymentCoreApi>().payments[payment.paymentId]!!.pockets.first { it.pocketCode == pocketCode }
                val holder = server.area<PaymentSbpArea>().banks.firstOrNull { it.id == req.param("recipientBankId") }
                    ?.holders?.get(payment.customerPhone.filter(Char::isDigit))
                payment.action = mapOf(
                    "actionType" to "senderMessageOtp", "title" to "", "message" to "",
                    "params" to mapOf("recipientBankId" to req.param("recipientBankId"), "pocketName" to pocket.pocketName, "recipientPam" to holder.orEmpty(), "pocketCode" to pocketCode),
                )
                return@post ok(null)
            }
            if (payment.action["actionType"] != "form" && !messageStep) return@post error("paymentAlreadyCompleted", "The payment has ended")
            req.param("smsCode")?.let { code -> server.area<PaymentConfirmationApi>().checkSmsCode(payment.paymentId, code)?.let { return@post it } }
            starts += Start(
                payment.paymentId, pocketCode, req.param("channel"), req.param("senderBankId"), req.param("cybertonicaTid"),
                req.param("recipientBankId"), req.param("senderMessage"), rememberPocket = req.param("rememberPocket") == "true",
            )
            // A white-label C2C withdrawal: the transfer to the customer's account at the chosen bank (its
            // holder's name shown) waits for the customer's confirmation by SMS (payment/complete).
            if (payment.viewStyle == "sbp_white_label_withdrawal") {
                val holder = server.area<PaymentSbpArea>().banks.firstOrNull { it.id == req.param("recipientBankId") }
                    ?.holders?.get(payment.customerPhone.filter(Char::isDigit))
                payment.action = mapOf(
                    "actionType" to "sbpInit", "title" to "", "message" to "", "operationId" to operations.incrementAndGet(),
                    "params" to mapOf("recipientPam" to listOfNotNull(holder)),
                )
                return@post ok(null)
            }
            payment.action = mapOf("actionType" to "success", "title" to "Payment completed", "message" to "")
            ok(null)
        }
        // The payment from (or to) the wallet (the core SDK's `start/wallet`): its pocket by `walletCode`; the start is
        // kept and the payment completes.
        routes.post("/pcapi/payment/{paymentId}/start/wallet") { req ->
            val payment = server.area<PaymentSdkApi>().payments[req.pathParams["paymentId"]] ?: return@post error("paymentNotFound", "No payment")
            if (payment.action["actionType"] != "form") return@post error("paymentAlreadyCompleted", "The payment has ended")
            val walletCode = req.param("walletCode").orEmpty()
            server.area<PaymentCoreApi>().payments[payment.paymentId]?.pockets?.firstOrNull { it.pocketCode == walletCode }
                ?: return@post error("pocketNotFound", "No such pocket")
            starts += Start(payment.paymentId, walletCode, null, null, req.param("cybertonicaTid"))
            payment.action = mapOf("actionType" to "success", "title" to "Payment completed", "message" to "")
            ok(null)
        }
    }

    private companion object {
        val operations = java.util.concurrent.atomic.AtomicLong(7000)
        val POCKETLESS_STYLES = setOf("sber_pay", "tinkoff_pay", "mobile_input", "white_label_withdrawal_purchase")
    }

    private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

    private fun error(code: String, message: String) =
        Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))

    private fun violation(field: String, description: String) = Response.json(
        mapOf(
            "status" to "error",
            "error" to mapOf(
                "errorCode" to "constraintViolations", "message" to "Invalid request",
                "constraintViolations" to listOf(mapOf("field" to field, "description" to description)),
            ),
        ),
    )
}
