package stub.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The client's in-app messages (clientsapi `inAppMessage/...`), kept per client in the order they
 * were sent; every change of a message moves the area's version on, and the message remembers the
 * version of its last change. The client's data versions (`/client/getVersions`) name the area's
 * version as `inAppMessagesVersion` once the client has messages.
 * - `POST /inAppMessage/getMessagesFromVersion` (`fromVersion`, `maxCount`, default [PAGE_SIZE]):
 *   the messages changed after that version, oldest change first, a page at a time; `version` is
 *   the version of the page's last message (the current one on the last page), `hasMoreData` tells
 *   whether more changes follow;
 * - `POST /inAppMessage/markMessagesAsShown`, `/inAppMessage/markMessagesAsRead` (`messageIdList`):
 *   sets the flag of the client's messages named (unknown ids are skipped).
 * [send] stores a message for a client, [remove] removes one (it comes once more, `removed`).
 */
class InAppMessagingArea : Area {

    /** One message: its view (`default`, `rewarding`, `modal`) and fields (`viewFieldValues`). */
    class Message(
        val id: String,
        val viewName: String,
        val fields: Map<String, String>,
        val createTime: Long,
        val isSystem: Boolean = false,
        val noAutoHide: Boolean = false,
        var shown: Boolean = false,
        var read: Boolean = false,
        var removed: Boolean = false,
        var version: Long = 0,
    )

    private var version = 0L
    private var nextId = 1L
    val messages = ConcurrentHashMap<Long, MutableList<Message>>()

    /** The client's messages version, null while the client has none. */
    fun version(clientId: Long): String? = synchronized(this) {
        messages[clientId]?.maxOfOrNull { it.version }?.toString()
    }

    fun send(
        clientId: Long, fields: Map<String, String>, viewName: String = "default", isSystem: Boolean = false,
        noAutoHide: Boolean = false,
    ): Message = synchronized(this) {
        val message = Message((nextId++).toString(), viewName, fields, System.currentTimeMillis(), isSystem, noAutoHide,
            version = ++version)
        messages.getOrPut(clientId) { mutableListOf() } += message
        message
    }

    fun remove(clientId: Long, id: String) = synchronized(this) {
        messages[clientId].orEmpty().filter { it.id == id && !it.removed }.forEach {
            it.removed = true
            it.version = ++version
        }
    }

    fun json(message: Message): Map<String, Any?> = mapOf(
        "id" to message.id, "viewName" to message.viewName, "removed" to message.removed,
        "createTime" to message.createTime, "isSystem" to message.isSystem, "shown" to message.shown,
        "read" to message.read, "noAutoHide" to message.noAutoHide, "viewFieldValues" to message.fields,
    )

    override fun register(server: StubServer, routes: Routes) {
        fun account(req: Request) = server.accounts.touch(req.param("fsid"), req.param("clientId")?.toLongOrNull())
        val expired = { Api.fail(SessionArea.SESSION_EXPIRED, "Session expired") }

        routes.post("/inAppMessage/getMessagesFromVersion") { req ->
            val account = account(req) ?: return@post expired()
            val from = req.param("fromVersion")?.toLongOrNull() ?: 0L
            val count = req.param("maxCount")?.toIntOrNull()?.takeIf { it > 0 } ?: PAGE_SIZE
            synchronized(this) {
                val changed = messages[account.clientId].orEmpty().filter { it.version > from }.sortedBy { it.version }
                val page = changed.take(count)
                val hasMore = changed.size > page.size
                Api.ok(mapOf(
                    "version" to (if (hasMore) page.last().version else version).toString(),
                    "messages" to page.map(::json),
                    "hasMoreData" to hasMore,
                ))
            }
        }
        fun mark(path: String, set: (Message) -> Boolean) = routes.post(path) { req ->
            val account = account(req) ?: return@post expired()
            val ids = req.json.getAsJsonArray("messageIdList")?.map { it.asString }.orEmpty().toSet()
            synchronized(this) {
                messages[account.clientId].orEmpty().filter { it.id in ids }.forEach {
                    if (set(it)) it.version = ++version
                }
            }
            Api.ok()
        }
        mark("/inAppMessage/markMessagesAsShown") { message -> !message.shown.also { message.shown = true } }
        mark("/inAppMessage/markMessagesAsRead") { message -> !message.read.also { message.read = true } }
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
