package stub.server

/**
 * The SBP (fast payment system) calls of the payment SDK under `/pcapi/`: the banks of the SBP for
 * a payment (`POST info/banksOfSbp`, the payment in `X-Payment-Id`; with a recipient phone, the bank
 * that phone chose as its default is flagged) and the PAM of a recipient (`POST
 * payment/{id}/pamOfSbp`, the device registered for the payment only): the name the recipient's bank
 * shows for the phone ("Ivan P."), or an error when the phone has no account at that bank.
 */
class PaymentSbpArea : Area {

    class Bank(val id: String, val displayName: String, val priority: Int, val webClientUrl: String? = null, val mcplat: Boolean = false) {
        /** Holders by phone (digits only): the full name. */
        val holders: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    }

    val banks: List<Bank> = listOf(
        Bank("100000000111", "Northern Bank", priority = 1),
        Bank("100000000004", "Harbour Bank", priority = 2, webClientUrl = "https://web.harbour.example"),
        Bank("100000000008", "Meadow Bank", priority = 3, mcplat = true),
    )

    /** Each phone's default bank, the first one it opened an account at. */
    private val defaultBanks: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /** Opens an account for the phone at the bank. */
    fun openAccount(bankId: String, phone: String, fullName: String) {
        val digits = phone.filter(Char::isDigit)
        banks.first { it.id == bankId }.holders[digits] = fullName
        defaultBanks.putIfAbsent(digits, bankId)
    }

    override fun register(server: StubServer, routes: Routes) {
        val sdk = { server.area<PaymentSdkApi>() }
        routes.post("/pcapi/info/banksOfSbp") { req ->
            if (sdk().payments[req.header("X-Payment-Id")] == null) return@post error("paymentNotFound", "No payment")
            val phone = req.param("recipientPhone")?.filter(Char::isDigit)
            ok(
                mapOf(
                    "baseImageUrl" to server.baseUrl + "images",
                    "items" to banks.map { bank ->
                        mapOf(
                            "id" to bank.id,
                            "displayName" to bank.displayName,
                            "imageName" to bank.displayName.substringBefore(' ').lowercase(),
                            "priority" to bank.priority,
                            "isDefaultBank" to (phone != null && defaultBanks[phone] == bank.id),
                            "isMcplatBank" to bank.mcplat,
                            "webClientUrl" to bank.webClientUrl,
                        )
                    },
                ),
            )
        }
        routes.post("/pcapi/payment/{paymentId}/pamOfSbp") { req ->
            val payment = sdk().payments[req.pathParams["paymentId"]] ?: return@post error("paymentNotFound", "No payment")
            val device = req.header("X-Device-Identity")
            if (device == null || sdk().devices[device] != payment.paymentId) return@post error("invalidDeviceIdentity", "Unknown device")
            val bank = banks.firstOrNull { it.id == req.param("recipientBankId") } ?: return@post error("bankNotFound", "No such bank")
            val name = bank.holders[req.param("pocketCode").orEmpty().filter(Char::isDigit)]
                ?: return@post ok(mapOf("pam" to null)) // no account at that bank: no name to show
            val parts = name.split(' ')
            ok(mapOf("pam" to parts.first() + (parts.getOrNull(1)?.let { " " + it.first() + "." } ?: "")))
        }
    }

    private fun ok(data: Any?) = Response.json(mapOf("status" to "ok", "responseData" to data))

    private fun error(code: String, message: String) =
        Response.json(mapOf("status" to "error", "error" to mapOf("errorCode" to code, "message" to message)))
}
