/*
 * Keeps each signed-in client's support tickets, with their messages and documents, in memory and
 * serves them and the support catalogs over the stub's routes. Every clientSupport route goes
 * through one wrapper: it reads fsid and clientId (for attachDocument, from the multipart
 * parameters part first), touches the session, and runs the handler in a synchronized block with
 * that client's ticket list, which is created empty on first use. Tickets, messages and documents
 * draw their ids from one shared counter behind different prefixes, so a ticket tk-1 followed by a
 * message gets m-2. Most changes, the operator's answer among them, raise the version that
 * getTickets and getTicket report. Deleted tickets, messages and documents stay in their lists
 * with a flag: getTicket and createMessage still find a deleted ticket, while publish, close and
 * delete skip it.
 */
package stub.server

import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap

/**
 * The client's support tickets (`POST /clientSupport/...`, signed in: `fsid` and `clientId` of a
 * live session):
 * - `getTemplates`: the ticket templates in their groups ([templates]; `includeDeleted` adds the
 *   deleted ones);
 * - `createTicket` (`templateName`, `ticket.description`, `ticket.fields`): a draft ticket on the
 *   named template (an unknown name is the logic error [LOGIC_NOT_FOUND]); `updateTicket`
 *   (`ticketId`) changes a draft's description and fields; `publishTicket` sends a draft to the
 *   operators (`inProgress`), `closeTicket` closes a ticket, `deleteTicket` marks it deleted;
 * - `getTickets` (`version`): the client's tickets and the area's version; `getTicket` (`ticketId`):
 *   the ticket with its messages and documents;
 * - `createMessage` (`ticketId`, `text`): an unsent message of the client; `updateMessage`
 *   changes its text, `sendMessage` sends it (the ticket is the operators' turn again; refused on a closed ticket),
 *   `readMessage` marks an operator's message read, `deleteMessage` deletes a message;
 * - `attachDocument` (multipart: a `parameters` JSON part with `ticketId`, `messageId`, and the
 *   `file`), `deleteDocument`, `getDocument` (`documentId`: the file's bytes, typed by its name's
 *   extension, or a JSON error), `readDocument`;
 * - `getUnreadTicketIdList`: the tickets with an operator's message the client has not read, and
 *   their number.
 * The customer support catalogs (`POST /account/api/v3/ticket/{type}/...`, `general` or `withdraw`):
 * `subject/load` lists the catalog's ticket types ([catalogs]), `filter` the client's
 * [supportTickets] of that catalog created between `filter.secondsFrom` and `filter.secondsTo`, in
 * the asked `filter.statuses`; `{id}/load` one of them, `{id}/close` closes it.
 * [answer] is the operator's side: a sent message on a ticket, which becomes the client's turn
 * (`clientSide`).
 */
class TicketsArea : Area {

    class Template(
        val id: String,
        val name: String,
        val caption: String,
        val sortOrder: Int,
        val fields: List<Map<String, Any?>> = emptyList(),
        val hidden: Boolean = false,
        val deleted: Boolean = false,
        val tags: List<String> = emptyList(),
        val description: String? = null,
    )

    class Group(
        val id: String,
        val parent: String?,
        val caption: String,
        val sortOrder: Int,
        val virtual: Boolean = false,
        val templates: List<Template> = emptyList(),
        val children: List<Group> = emptyList(),
    )

    class Message(
        val id: String,
        var text: String,
        val fromClient: Boolean,
        val createTime: Long,
        var sent: Boolean = false,
        var sendTime: Long? = null,
        var readTime: Long? = null,
        var deleted: Boolean = false,
    )

    class Document(val id: String, val messageId: String, val name: String, val bytes: ByteArray, val createTime: Long) {
        var readTime: Long? = null
        var deleted = false
    }

    class Ticket(val id: String, val templateId: String, val createTime: Long) {
        var description: String = ""
        var fields: List<Any?> = emptyList()
        var state = "draft"
        var deleted = false
        var lastActivityTime = createTime
        val messages = mutableListOf<Message>()
        val documents = mutableListOf<Document>()
    }

    /** The support topics: a payments group with its questions, an ident topic kept hidden. */
    val templates: MutableList<Group> = mutableListOf(
        Group(
            "g-payments", null, "Payments", 1,
            templates = listOf(
                Template(
                    "t-deposit", "deposit", "My deposit has not arrived", 1,
                    fields = listOf(field("f-operation", "2", "Operation", false)),
                ),
                Template("t-withdrawal", "withdrawal", "Withdrawal", 2),
            ),
        ),
        Group(
            "g-root", null, "", 0, virtual = true,
            templates = listOf(
                Template("t-bet", "bet", "A question about a bet", 3, fields = listOf(field("f-bet", "1", "Bet", false))),
                Template("t-ident", "ident", "Identification", 4, hidden = true, tags = listOf("attachmentRequired")),
                Template("t-old", "old", "Old topic", 5, deleted = true),
            ),
        ),
    )

    val clients = ConcurrentHashMap<Long, MutableList<Ticket>>()
    private var nextId = 1
    private var version = 1

    fun tickets(clientId: Long): MutableList<Ticket> = clients.getOrPut(clientId) { mutableListOf() }

    /** The operator's answer on a ticket: a sent message; the ticket becomes the client's turn. */
    fun answer(clientId: Long, ticketId: String, text: String): Message = synchronized(this) {
        val ticket = tickets(clientId).first { it.id == ticketId }
        val now = System.currentTimeMillis()
        Message("m-${nextId++}", text, fromClient = false, createTime = now, sent = true, sendTime = now).also {
            ticket.messages += it
            ticket.state = "clientSide"
            ticket.lastActivityTime = now
            version++
        }
    }

    private fun allTemplates(groups: List<Group>): List<Template> =
        groups.flatMap { it.templates + allTemplates(it.children) }

    override fun register(server: StubServer, routes: Routes) {
        registerCatalogs(server, routes)
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }

        fun route(name: String, handler: (Request, MutableList<Ticket>) -> Response) {
            routes.post("/clientSupport/$name") { req ->
                val params = if (name == "attachDocument") multipartParameters(req) else null
                val fsid = params?.get("fsid") ?: req.param("fsid")
                val clientId = (params?.get("clientId") ?: req.param("clientId"))?.toDoubleOrNull()?.toLong()
                val account = server.accounts.touch(fsid, clientId) ?: return@post expired()
                synchronized(this) { handler(req, tickets(account.clientId)) }
            }
        }
        fun Request.string(name: String, params: Map<String, String>? = null): String? = params?.get(name) ?: param(name)
        val notFound = { what: String -> Api.fail(LOGIC_NOT_FOUND, "$what not found") }

        route("getTemplates") { req, _ ->
            val includeDeleted = req.json.get("includeDeleted")?.asBoolean == true
            Api.ok(mapOf("templates" to templates.map { group(it, includeDeleted) }))
        }
        route("getTickets") { _, tickets ->
            Api.ok(mapOf("list" to tickets.map(::ticket), "version" to version.toString()))
        }
        route("getTicket") { req, tickets ->
            val ticket = tickets.find { it.id == req.string("ticketId") } ?: return@route notFound("Ticket")
            Api.ok(mapOf(
                "version" to version.toString(),
                "ticketObjects" to mapOf(
                    "ticket" to ticket(ticket),
                    "messages" to ticket.messages.map(::message),
                    "documents" to ticket.documents.filter { !it.deleted }.map(::document),
                    "coupons" to emptyList<Any>(), "operations" to emptyList<Any>(),
                    "clubs" to emptyList<Any>(), "loyaltyActions" to emptyList<Any>(),
                ),
            ))
        }
        route("createTicket") { req, tickets ->
            val template = allTemplates(templates).find { it.name == req.string("templateName") && !it.deleted }
                ?: return@route notFound("Template")
            val ticket = Ticket("tk-${nextId++}", template.id, System.currentTimeMillis())
            fill(ticket, req)
            tickets += ticket
            version++
            Api.ok(mapOf("ticket" to ticket(ticket)))
        }
        route("updateTicket") { req, tickets ->
            val ticket = tickets.find { it.id == req.string("ticketId") } ?: return@route notFound("Ticket")
            if (ticket.state != "draft") return@route Api.fail(LOGIC_STATE, "Only a draft can be changed")
            fill(ticket, req)
            version++
            Api.ok(mapOf("ticket" to ticket(ticket)))
        }
        fun changeTicket(name: String, change: (Ticket) -> Unit) = route(name) { req, tickets ->
            val ticket = tickets.find { it.id == req.string("ticketId") && !it.deleted } ?: return@route notFound("Ticket")
            change(ticket)
            ticket.lastActivityTime = System.currentTimeMillis()
            version++
            Api.ok(mapOf("ticket" to ticket(ticket)))
        }
        changeTicket("publishTicket") { it.state = "inProgress" }
        changeTicket("closeTicket") { it.state = "closed" }
        changeTicket("deleteTicket") { it.deleted = true }

        route("createMessage") { req, tickets ->
            val ticket = tickets.find { it.id == req.string("ticketId") } ?: return@route notFound("Ticket")
            val message = Message("m-${nextId++}", req.string("text").orEmpty(), fromClient = true, createTime = System.currentTimeMillis())
            ticket.messages += message
            version++
            Api.ok(mapOf("message" to message(message)))
        }
        fun changeMessage(name: String, change: (Ticket, Message, Request) -> Response?) = route(name) { req, tickets ->
            val ticket = tickets.find { it.id == req.string("ticketId") } ?: return@route notFound("Ticket")
            val message = ticket.messages.find { it.id == req.string("messageId") } ?: return@route notFound("Message")
            change(ticket, message, req)?.let { return@route it }
            version++
            Api.ok(mapOf("message" to message(message)))
        }
        changeMessage("updateMessage") { _, message, req ->
            if (message.sent) Api.fail(LOGIC_STATE, "A sent message cannot be changed") else null.also { message.text = req.string("text").orEmpty() }
        }
        changeMessage("sendMessage") { ticket, message, _ ->
            if (message.sent) return@changeMessage Api.fail(LOGIC_STATE, "Already sent")
            if (ticket.state == "closed") return@changeMessage Api.fail(LOGIC_STATE, "The ticket is closed")
            val now = System.currentTimeMillis()
            message.sent = true
            message.sendTime = now
            ticket.lastActivityTime = now
            if (ticket.state != "draft") ticket.state = "inProgress"
            null
        }
        changeMessage("readMessage") { _, message, _ ->
            if (!message.fromClient && message.readTime == null) message.readTime = System.currentTimeMillis()
            null
        }
        changeMessage("deleteMessage") { _, message, _ -> null.also { message.deleted = true } }

        route("attachDocument") { req, tickets ->
            val params = multipartParameters(req)
            val ticket = tickets.find { it.id == params["ticketId"] } ?: return@route notFound("Ticket")
            val message = ticket.messages.find { it.id == params["messageId"] } ?: return@route notFound("Message")
            val (name, bytes) = multipartFile(req) ?: return@route Api.fail(LOGIC_STATE, "No file")
            val document = Document("d-${nextId++}", message.id, name, bytes, System.currentTimeMillis())
            ticket.documents += document
            version++
            Api.ok(mapOf("document" to document(document)))
        }
        fun findDocument(tickets: List<Ticket>, id: String?) = tickets.flatMap { it.documents }.find { it.id == id && !it.deleted }
        route("deleteDocument") { req, tickets ->
            val document = findDocument(tickets, req.string("documentId")) ?: return@route notFound("Document")
            document.deleted = true
            version++
            Api.ok(mapOf("document" to document(document)))
        }
        route("readDocument") { req, tickets ->
            val document = findDocument(tickets, req.string("documentId")) ?: return@route notFound("Document")
            if (document.readTime == null) document.readTime = System.currentTimeMillis()
            Api.ok(mapOf("document" to document(document)))
        }
        route("getDocument") { req, tickets ->
            val document = findDocument(tickets, req.string("documentId")) ?: return@route notFound("Document")
            val type = when (document.name.substringAfterLast('.').lowercase()) {
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "pdf" -> "application/pdf"
                else -> "application/octet-stream"
            }
            Response.bytes(document.bytes, type)
        }
        route("getUnreadTicketIdList") { _, tickets ->
            val unread = tickets.filter { ticket ->
                !ticket.deleted && ticket.messages.any { !it.fromClient && it.sent && !it.deleted && it.readTime == null }
            }.map { it.id }
            Api.ok(mapOf("count" to unread.size, "tickets" to unread))
        }
    }

    /**
     * The customer support catalogs' ticket types (subjects) by catalog (`general`, `withdraw`). A
     * withdrawal type's form asks for the amount: the card's goes to the payment SDK through its
     * payment system ([PaymentSystemsArea]'s `card_out`), the other's opens a request
     * ([WithdrawalRequestArea]).
     */
    val catalogs: MutableMap<String, List<Map<String, Any?>>> = mutableMapOf(
        "general" to listOf(mapOf("id" to "question", "name" to "A question")),
        "withdraw" to listOf(
            mapOf("id" to "card", "name" to "Bank card", "favorite" to true, "currencies" to listOf(mapOf("min" to "100", "max" to "600000", "currency" to "RUB")),
                "form" to mapOf("action" to "api/v3/ps/card_out/submit", "fields" to listOf(PaymentSystemsArea.AMOUNT_FIELD))),
            mapOf("id" to "sbp", "name" to "Faster payments", "inactive" to true, "errorForm" to mapOf("errorCode" to 506, "errorMessage" to "Not now"),
                "form" to mapOf("action" to "api/v3/ticket/withdraw/post", "fields" to listOf(PaymentSystemsArea.AMOUNT_FIELD))),
        ),
    )

    /** A request of the customer support catalogs: [timestamp] in seconds, [status] a TicketStatus name. */
    class SupportTicket(val id: Long, val type: String, val timestamp: Long, var status: String)

    val supportTickets = ConcurrentHashMap<Long, MutableList<SupportTicket>>()

    private fun registerCatalogs(server: StubServer, routes: Routes) {
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }
        routes.post("/account/api/v3/ticket/{type}/subject/load") { req ->
            server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull()) ?: return@post expired()
            Api.ok(mapOf("items" to catalogs[req.pathParams["type"]].orEmpty()))
        }
        routes.post("/account/api/v3/ticket/{type}/filter") { req ->
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull()) ?: return@post expired()
            val filter = req.json.getAsJsonObject("filter")
            val from = filter?.get("secondsFrom")?.asLong ?: 0
            val to = filter?.get("secondsTo")?.asLong ?: Long.MAX_VALUE
            val statuses = filter?.getAsJsonArray("statuses")?.map { it.asString }?.toSet().orEmpty()
            val found = supportTickets[account.clientId].orEmpty().filter {
                it.type == req.pathParams["type"] && it.timestamp in from..to && (statuses.isEmpty() || it.status in statuses)
            }
            Api.ok(mapOf("items" to found.map { mapOf("id" to it.id, "timestamp" to it.timestamp, "status" to it.status) }))
        }
        fun supportTicket(req: Request): SupportTicket? {
            val account = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull()) ?: return null
            return supportTickets[account.clientId].orEmpty()
                .firstOrNull { it.type == req.pathParams["type"] && it.id == req.pathParams["id"]?.toLongOrNull() }
        }
        routes.post("/account/api/v3/ticket/{type}/{id}/load") { req ->
            val ticket = supportTicket(req) ?: return@post Api.fail(LOGIC_NOT_FOUND, "Ticket not found")
            Api.ok(mapOf("ticket" to mapOf("id" to ticket.id, "timestamp" to ticket.timestamp, "status" to ticket.status)))
        }
        routes.post("/account/api/v3/ticket/{type}/{id}/close") { req ->
            val ticket = supportTicket(req) ?: return@post Api.fail(LOGIC_NOT_FOUND, "Ticket not found")
            ticket.status = "CLOSED"
            Api.ok(mapOf("id" to ticket.id))
        }
    }

    private fun fill(ticket: Ticket, req: Request) {
        val body = req.json.getAsJsonObject("ticket") ?: return
        ticket.description = body.get("description")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        ticket.fields = body.getAsJsonArray("fields")?.map { Response.gson.fromJson(it, Map::class.java) }.orEmpty()
    }

    private fun group(group: Group, includeDeleted: Boolean): Map<String, Any?> = mapOf(
        "objectId" to group.id, "parent" to group.parent, "caption" to group.caption, "sortOrder" to group.sortOrder,
        "virtualGroup" to group.virtual,
        "children" to group.children.map { group(it, includeDeleted) },
        "templates" to group.templates.filter { includeDeleted || !it.deleted }.map {
            mapOf(
                "objectId" to it.id, "version" to "1", "deleted" to it.deleted, "scope" to "client",
                "templateName" to it.name, "caption" to it.caption, "fields" to it.fields,
                "settings" to mapOf(
                    "maxTemplateTicketsCount" to 5, "maxTicketMessagesCount" to 50,
                    "maxMessageDocumentsCount" to 5, "descriptionCaption" to "Describe your question",
                ),
                "hidden" to it.hidden, "description" to it.description, "sortOrder" to it.sortOrder, "tags" to it.tags,
            )
        },
    )

    private fun ticket(ticket: Ticket): Map<String, Any?> = mapOf(
        "objectId" to ticket.id, "templateId" to ticket.templateId, "description" to ticket.description,
        "createTime" to ticket.createTime, "lastActivityTime" to ticket.lastActivityTime, "state" to ticket.state,
        "deleted" to ticket.deleted, "fields" to ticket.fields,
    )

    private fun message(message: Message): Map<String, Any?> = mapOf(
        "objectId" to message.id, "messageText" to message.text, "createTime" to message.createTime,
        "sent" to message.sent, "deleted" to message.deleted, "sendTime" to message.sendTime,
        "readTime" to message.readTime, "fromClient" to message.fromClient,
    )

    private fun document(document: Document): Map<String, Any?> = mapOf(
        "objectId" to document.id, "messageId" to document.messageId, "createTime" to document.createTime,
        "documentName" to document.name,
    )

    /** The parts of a multipart body: each part's headers and content. */
    private fun parts(req: Request): List<Pair<String, String>> {
        val boundary = req.header("content-type")?.substringAfter("boundary=", "")?.trim('"') ?: return emptyList()
        if (boundary.isEmpty()) return emptyList()
        return req.body.split("--$boundary").mapNotNull { part ->
            val split = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            part.substring(0, split) to part.substring(split + 4).removeSuffix("\r\n")
        }
    }

    private fun multipartParameters(req: Request): Map<String, String> {
        val json = parts(req).firstOrNull { it.first.contains("name=\"parameters\"") }?.second ?: return emptyMap()
        val obj = runCatching { JsonParser.parseString(json).asJsonObject }.getOrNull() ?: return emptyMap()
        return obj.entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }
    }

    private fun multipartFile(req: Request): Pair<String, ByteArray>? {
        val (headers, content) = parts(req).firstOrNull { it.first.contains("name=\"file\"") } ?: return null
        val name = headers.substringAfter("filename=\"", "").substringBefore('"').ifEmpty { "file" }
        return name to content.toByteArray(Charsets.UTF_8)
    }

    companion object {
        const val LOGIC_NOT_FOUND = 404
        const val LOGIC_STATE = 409
    }
}

private fun field(id: String, valueKind: String, caption: String, optional: Boolean) = mapOf(
    "fieldId" to id, "valueKind" to valueKind, "caption" to caption, "isOptional" to optional, "description" to "",
)
