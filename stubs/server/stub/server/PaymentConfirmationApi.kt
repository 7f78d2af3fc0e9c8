package stub.server

import java.math.BigDecimal
import java.math.RoundingMode
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/**
 * The payment SDK's confirmation and fee calls under `/pcapi/` (its Retrofit interfaces
 * SmsCodeServiceApi, EmailConfirmationApi, PaymentApi), for payments of [PaymentSdkApi] and the
 * device registered for them:
 * - `payment/{id}/confirmation/sendMessage`: a new 4-digit code (the SDK's code screen has four cells) goes by SMS to the customer's phone
 *   ([sms]); another code may be asked for after [RESEND_SECONDS], the answer says how long is left;
 * - `payment/{id}/start/digitalCard`: the payment starts with the SMS code; a wrong code is refused
 *   (after [MAX_TRIES] wrong codes the code is void), the right one completes the payment;
 * - a pocket start with an SMS code (the SBP withdrawal, [PaymentPocketArea]) is checked by [checkSmsCode], under the same rules;
 * - `payment/complete/{operationId}`: the operation of a payment's `otp` (or SBP transfer's `sbpInit`) action completes with the
 *   SMS code, under the same rules;
 * - `payment/{id}/confirmation/sendEmailCode`: a code goes by e-mail ([mail]); a new address needs
 *   the e-mail change grant token (`X-CUP-EmailChangeGrantToken`) that [grantEmailChange] gave;
 * - `payment/{id}/email/confirmation`: step `confirmEmail` checks the e-mail code (and confirms the
 *   address: a payment waiting for it goes on, `emailConfirmed`), step `confirmSms` the SMS code, step `cancel` drops the confirmation of the address
 *   (the payment waits for the SMS that authorises another one);
 * - `payment/{id}/fees?channel=`: the customer's fees, 1 % of the amount and at least 10;
 * - `payment/{id}/purchaseChannels` (a mobile operator's payment: the operators, [purchaseChannels]),
 *   `payment/{id}/otpIsRequired` (a code is needed from [OTP_FROM] on).
 */
class PaymentConfirmationApi : Area {

    class Code(val value: String, val sentAt: Long) {
        @Volatile
        var wrongTries = 0
    }

    /** SMS sent, by phone number: the last is the newest. */
    val sms: MutableMap<String, MutableList<String>> = ConcurrentHashMap()

    /** E-mails sent, by address: the last is the newest. */
    val mail: MutableMap<String, MutableList<String>> = ConcurrentHashMap()

    /** Confirmed e-mail address of each payment. */
    val confirmedEmails: MutableMap<String, String> = ConcurrentHashMap()

    private val smsCodes = ConcurrentHashMap<String, Code>()
    private val emailCodes = ConcurrentHashMap<String, Pair<String, Code>>()
    private val grantTokens = ConcurrentHashMap<String, String>()
    private val random = SecureRandom()

    /** The grant token the payment's e-mail change step hands out. */
    fun grantEmailChange(paymentId: String): String =
        grantTokens.getOrPut(paymentId) { "grant-" + newCode() }

    override fun register(server: StubServer, routes: Routes) {
        val payments = server.area<PaymentSdkApi>()

        fun withPayment(req: Request, answer: (PaymentSdkApi.Payment) -> Response): Response {
            val payment = payments.payments[req.pathParams["paymentId"]] ?: return error("paymentNotFound", "No payment")
            val device = req.header("X-Device-Identity")
            if (device == null || payments.devices[device] != payment.paymentId) {
                return error("invalidDeviceIdentity", "Unknown device")
            }
            return answer(payment)
        }

        routes.post("/pcapi/payment/{paymentId}/confirmation/sendMessage") { req ->
            withPayment(req) { p ->
                val now = System.currentTimeMillis()
                val code = smsCodes.compute(p.paymentId) { _, old ->
                    if (old != null && old.wrongTries < MAX_TRIES && now - old.sentAt < RESEND_SECONDS * 1000) old
                    else Code(newCode(), now).also { sms.getOrPut(p.customerPhone) { mutableListOf() } += it.value }
                }!!
                ok(mapOf("remainingSeconds" to RESEND_SECONDS - (now - code.sentAt) / 1000))
            }
        }
        routes.post("/pcapi/payment/{paymentId}/start/digitalCard") { req ->
            withPayment(req) { p ->
                checkCode(smsCodes, p.paymentId, req.param("smsCode"), "incorrectSmsCode")
                    ?: ok(null).also { payments.finish(p.paymentId, success = true) }
            }
        }
        // The payment's one-time-password step: the operation of its `otp` action completes with the SMS code.
        routes.post("/pcapi/payment/complete/{operationId}") { req ->
            val operationId = req.pathParams["operationId"]?.toLongOrNull()
            val p = payments.payments.values.firstOrNull {
                it.action["actionType"] in setOf("otp", "sbpInit") && (it.action["operationId"] as? Number)?.toLong() == operationId
            } ?: return@post error("operationNotFound", "No such operation")
            val device = req.header("X-Device-Identity")
            if (device == null || payments.devices[device] != p.paymentId) {
                return@post error("invalidDeviceIdentity", "Unknown device")
            }
            checkCode(smsCodes, p.paymentId, req.param("smsCode"), "incorrectSmsCode")
                ?: ok(null).also { payments.finish(p.paymentId, success = true) }
        }
        routes.post("/pcapi/payment/{paymentId}/confirmation/sendEmailCode") { req ->
            withPayment(req) { p ->
                // The payment's address: the confirmed one, else the one waiting for its confirmation.
                val current = confirmedEmails[p.paymentId]
                    ?: (p.action["params"] as? Map<*, *>)?.get("email")?.takeIf { p.action["actionType"] == "waitForEmailConfirmation" } as? String
                val email = req.param("email") ?: current
                    ?: return@withPayment error("invalidFormat", "No e-mail address")
                if (email != current &&
                    (grantTokens[p.paymentId] ?: return@withPayment error("invalidEmailConfirmationToken", "No e-mail change")) !=
                    req.header("X-CUP-EmailChangeGrantToken")
                ) {
                    return@withPayment error("invalidEmailConfirmationToken", "Wrong e-mail change grant token")
                }
                val code = Code(newCode(), System.currentTimeMillis())
                emailCodes[p.paymentId] = email to code
                mail.getOrPut(email) { mutableListOf() } += code.value
                ok(mapOf("remainingSeconds" to RESEND_SECONDS))
            }
        }
        routes.post("/pcapi/payment/{paymentId}/email/confirmation") { req ->
            withPayment(req) { p ->
                when (req.param("step")) {
                    "confirmEmail" -> {
                        val (email, _) = emailCodes[p.paymentId] ?: return@withPayment error("expiredEmailCode", "No code sent")
                        val codes = ConcurrentHashMap(emailCodes.mapValues { it.value.second })
                        checkCode(codes, p.paymentId, req.param("emailCode"), "incorrectEmailCode")
                            ?: ok(null).also {
                                confirmedEmails[p.paymentId] = email
                                emailCodes.remove(p.paymentId)
                                // The payment that waited for this confirmation goes on.
                                if (p.action["actionType"] == "waitForEmailConfirmation") p.action = mapOf("actionType" to "emailConfirmed")
                            }
                    }
                    "confirmSms" -> checkCode(smsCodes, p.paymentId, req.param("smsCode"), "incorrectSmsCode") ?: ok(null)
                    // The customer gives up confirming this address: the change is authorised by SMS next.
                    "cancel" -> ok(null).also {
                        @Suppress("UNCHECKED_CAST")
                        val email = (p.action["params"] as? Map<String, Any?>)?.get("email")
                        p.action = mapOf("actionType" to "waitForEmailConfirmation", "params" to mapOf("state" to "smsCode", "email" to email))
                    }
                    else -> error("invalidFormat", "Unknown step")
                }
            }
        }
        routes.get("/pcapi/payment/{paymentId}/fees") { req ->
            withPayment(req) { p ->
                val fees = p.amount.multiply(FEE_RATE).max(MIN_FEE).setScale(2, RoundingMode.HALF_UP)
                ok(mapOf("amount" to p.amount, "fee" to fees))
            }
        }
        routes.get("/pcapi/payment/{paymentId}/purchaseChannels") { req ->
            withPayment(req) { p -> ok(mapOf("purchaseChannels" to purchaseChannels(p).map { mapOf("name" to it) })) }
        }
        routes.post("/pcapi/payment/{paymentId}/otpIsRequired") { req ->
            withPayment(req) { p -> ok(mapOf("otpIsRequired" to (p.amount >= OTP_FROM))) }
        }
    }

    /** The channels a payment may be made through: a mobile operator's payment by one of [MOBILE_OPERATORS], others by their own. */
    fun purchaseChannels(payment: PaymentSdkApi.Payment): List<String> =
        if (payment.viewStyle == "white_label_withdrawal_purchase") MOBILE_OPERATORS else listOf(payment.channel)

    /** Null when [given] is the SMS code last sent for the payment (a start that carries it); the refusal otherwise. */
    fun checkSmsCode(paymentId: String, given: String?): Response? = checkCode(smsCodes, paymentId, given, "incorrectSmsCode")

    /** Null when [given] is the payment's code (which is then used up); the refusal otherwise. */
    private fun checkCode(codes: MutableMap<String, Code>, paymentId: String, given: String?, errorCode: String): Response? {
        val code = codes[paymentId]?.takeIf { it.wrongTries < MAX_TRIES }
            ?: return error(if (codes === smsCodes) "expiredSmsCode" else "expiredEmailCode", "No valid code; ask for a new one")
        if (given != code.value) {
            code.wrongTries++
            return error(errorCode, "Wrong code, ${MAX_TRIES - code.wrongTries} tries left")
        }
        codes.remove(paymentId)
        return null
    }

    private fun newCode() = (0 until 4).joinToString("") { random.nextInt(10).toString() }

    companion object {
        const val RESEND_SECONDS = 180L
        const val MAX_TRIES = 3
        val FEE_RATE = BigDecimal("0.01")
        val MIN_FEE = BigDecimal("10")
        val OTP_FROM = BigDecimal("15000")
        val MOBILE_OPERATORS = listOf("mts", "beeline", "megafon")

        private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

        private fun error(code: String, message: String) =
            Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))
    }
}
