package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * Withdrawals to a bank account through the payment SDK's core (ktor) API under `/pcapi/`, on the
 * payments of [PaymentCoreApi] and the bank directory it keeps:
 * - `info/bankAccount`: the account checked against its bank's BIC (20 digits and the Bank of
 *   Russia control key), with the bank, the holder ([openAccount]) and the payment purpose
 *   (the given one, else the default);
 * - `payment/{id}/start/newBankAccount`: the same checks, then the withdrawal goes (the payment of
 *   [PaymentSdkApi] succeeds); with `rememberPocket` the account becomes a saved pocket;
 * - `payment/{id}/start/savedBankAccount` and `payment/{id}/bankAccount/checkMessage`: a saved
 *   account's withdrawal is confirmed by the last SMS code sent to the customer
 *   ([PaymentConfirmationApi.sms]).
 */
class PaymentBankAccountArea : Area {

    /** Account holders by account number. */
    private val holders: MutableMap<String, String> = ConcurrentHashMap()

    fun openAccount(account: String, holder: String) {
        holders[account] = holder
    }

    override fun register(server: StubServer, routes: Routes) {
        val core = { server.area<PaymentCoreApi>() }

        /** Null when the account is a valid account at the bank of [bic], else the refusal. */
        fun refusal(bic: String?, account: String?): Response? = when {
            bic == null || core().banks[bic] == null -> error("BIC_NOT_FOUND", "No bank with BIC $bic")
            account == null || !account.matches(Regex("\\d{20}")) -> error("INVALID_ACCOUNT", "An account number has 20 digits")
            !controlKeyValid(bic, account) -> error("INVALID_ACCOUNT", "The account does not belong to the bank")
            else -> null
        }

        fun smsRefusal(paymentId: String, smsCode: String?): Response? {
            val phone = server.area<PaymentSdkApi>().payments[paymentId]?.customerPhone
            val last = phone?.let { server.area<PaymentConfirmationApi>().sms[it]?.lastOrNull() }
            return if (last == null || last != smsCode) error("INCORRECT_SMS_CODE", "Wrong code") else null
        }

        routes.post("/pcapi/info/bankAccount") { req ->
            val bic = req.param("recipientBic")
            val account = req.param("recipientAccount")
            refusal(bic, account) ?: run {
                val bank = core().banks.getValue(bic!!)
                val purpose = req.param("paymentPurpose")?.takeIf { it.isNotBlank() } ?: DEFAULT_PURPOSE
                ok(
                    mapOf(
                        "recipientBic" to bic, "recipientAccount" to account, "bankName" to bank.first,
                        "correspondentAccount" to bank.second, "recipientName" to holders[account],
                        "paymentPurpose" to purpose, "allPaymentPurpose" to purpose,
                    ),
                )
            }
        }
        routes.post("/pcapi/payment/{paymentId}/start/newBankAccount") { req ->
            val payment = core().payments[req.pathParams["paymentId"]] ?: return@post error("PAYMENT_NOT_FOUND", "No payment")
            val account = req.param("recipientAccount")
            refusal(req.param("recipientBic"), account) ?: run {
                if (req.json.get("rememberPocket")?.takeIf { !it.isJsonNull }?.asBoolean == true) {
                    payment.pockets += PaymentCoreApi.Pocket(
                        "account-" + account!!.takeLast(4), "•••• " + account.takeLast(4), req.param("channel") ?: "bank_account", canUnbindPocket = true,
                        recipientAccount = account, recipientBic = req.param("recipientBic"),
                    )
                }
                withdrawn(server, payment.paymentId)
            }
        }
        routes.post("/pcapi/payment/{paymentId}/start/savedBankAccount") { req ->
            val payment = core().payments[req.pathParams["paymentId"]] ?: return@post error("PAYMENT_NOT_FOUND", "No payment")
            when {
                payment.pockets.none { it.pocketCode == req.param("pocketCode") } -> error("POCKET_NOT_FOUND", "No such account")
                else -> smsRefusal(payment.paymentId, req.param("smsCode")) ?: withdrawn(server, payment.paymentId)
            }
        }
        routes.post("/pcapi/payment/{paymentId}/bankAccount/checkMessage") { req ->
            val paymentId = req.pathParams.getValue("paymentId")
            smsRefusal(paymentId, req.param("smsCode")) ?: ok(null)
        }
    }

    private fun withdrawn(server: StubServer, paymentId: String): Response {
        server.area<PaymentSdkApi>().payments[paymentId]?.let { server.area<PaymentSdkApi>().finish(paymentId, success = true) }
        return ok(null)
    }

    /** The Bank of Russia control key: BIC's last three digits and the account, weights 7-1-3. */
    private fun controlKeyValid(bic: String, account: String): Boolean {
        val digits = bic.takeLast(3) + account
        return digits.mapIndexed { i, c -> ((c - '0') * WEIGHTS[i % 3]) % 10 }.sum() % 10 == 0
    }

    private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

    private fun error(code: String, description: String) = Response.json(
        mapOf("status" to "error", "error" to mapOf("errorCode" to code, "description" to description)),
        status = 400,
    )

    private companion object {
        val WEIGHTS = intArrayOf(7, 1, 3)
        const val DEFAULT_PURPOSE = "Withdrawal of own funds, no VAT"
    }
}
