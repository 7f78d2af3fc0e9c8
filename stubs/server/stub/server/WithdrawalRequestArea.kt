package stub.server

import java.util.Base64
import java.util.concurrent.atomic.AtomicLong

/**
 * The support catalogs' request forms (`clientsapi` host, `{type}` `general` or `withdraw`), for a
 * signed-in client: `POST /account/api/v3/ticket/{type}/file/upload` (`name`, `base64`) keeps a
 * file and answers its `id`; `POST /account/api/v3/ticket/{type}/post` (the form's values, with
 * `amount` above zero) opens an `ACTIVE` request of that catalog in [TicketsArea.supportTickets]
 * (listed by its `filter`) and answers `content.ticketId`; no amount, or a file name the client
 * did not upload in `files`, is refused. [posted] keeps each request's values.
 */
class WithdrawalRequestArea : Area {

    class Upload(val clientId: Long, val name: String, val bytes: ByteArray)

    val uploads = java.util.concurrent.ConcurrentHashMap<String, Upload>()

    val posted = java.util.concurrent.ConcurrentHashMap<Long, Map<String, String?>>()

    private val ids = AtomicLong(7000)

    override fun register(server: StubServer, routes: Routes) {
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }
        routes.post("/account/api/v3/ticket/{type}/file/upload") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull()) ?: return@post expired()
            val bytes = runCatching { Base64.getMimeDecoder().decode(req.param("base64").orEmpty()) }.getOrNull()
            val name = req.param("name")
            if (name.isNullOrBlank() || bytes == null || bytes.isEmpty()) return@post Api.fail(LOGIC_ERROR, "No file")
            val id = "file-${ids.incrementAndGet()}"
            uploads[id] = Upload(account.clientId, name, bytes)
            Api.ok(mapOf("id" to id))
        }
        routes.post("/account/api/v3/ticket/{type}/post") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull()) ?: return@post expired()
            val amount = req.param("amount")?.toBigDecimalOrNull()
            if (amount == null || amount.signum() <= 0) return@post Api.fail(LOGIC_ERROR, "Enter the amount")
            val files = req.param("files")?.split(',')?.filter { it.isNotBlank() }.orEmpty()
            if (files.any { uploads[it]?.clientId != account.clientId }) return@post Api.fail(LOGIC_ERROR, "Unknown file")
            val ticket = TicketsArea.SupportTicket(ids.incrementAndGet(), req.pathParams["type"]!!,
                System.currentTimeMillis() / 1000, "ACTIVE")
            server.area<TicketsArea>().supportTickets.getOrPut(account.clientId) { java.util.Collections.synchronizedList(mutableListOf()) }
                .add(ticket)
            posted[ticket.id] = req.json.entrySet().associate { (k, v) -> k to v.takeIf { it.isJsonPrimitive }?.asString }
            Api.ok(mapOf("content" to mapOf("ticketId" to ticket.id)))
        }
    }

    companion object {
        const val LOGIC_ERROR = 2
    }
}
