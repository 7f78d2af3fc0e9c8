package stub.server

import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The CMS (`clientsapi` host, `content/…`): entries of content classes ("Content.Setting",
 * "Content.Footer", …) kept in memory, each stamped with the content version it was last put at.
 * - `POST /content/getContentFromVersion`: for each of `filters` (`className`, `category`,
 *   `fromVersion`), the entries put after that version, oldest first, [pageSize] at a time, with
 *   the version of the last one given and whether more remain;
 * - `POST /content/getActualContent`: for each filter, all of its entries and its latest version;
 * - `POST /content/getActualContentByAlias`: the fields of the entry of `className` with `alias`
 *   as the content's values, or no content when there is none newer than `lastVersion`;
 * - `POST /content/getContentById`: the entries of the class and category holding entry `id`.
 */
class ContentArea : Area {

    class Entry(
        val className: String,
        val category: String,
        val id: String,
        val alias: String,
        val fields: Map<String, Any?>,
        val version: Int,
    )

    private val lastVersion = AtomicInteger(0)
    val entries = CopyOnWriteArrayList<Entry>()

    /** Entries per page of getContentFromVersion. */
    var pageSize = 50

    init {
        put("Content.Setting", "geoBlocking.texts.main", mapOf("value" to "Not available in your region"))
        put("Content.Setting", "geoBlocking.texts.DE", mapOf("value" to "Not available in Germany"))
        put("Content.Setting", "totalNetBalanceText", mapOf("value" to "Your balance after all bets"))
        put("Content.Footer", "footer", mapOf("value" to "Licensed bookmaker", "published" to true))
        put("Content.MandatoryBookmakerBanners.Banner", "responsibleGame", mapOf(
            "caption" to "Play responsibly", "value" to "Gambling can be addictive.",
            "link" to mapOf("object" to mapOf("caption" to "Get help", "linkType" to 1, "value" to "https://help.example")),
        ))
        put("Content.MandatoryBookmakerBanners.Banner", "minfinInfo",
            mapOf("caption" to "Licensed operator", "value" to "", "sortOrder" to 5,
                "params" to listOf(mapOf("key" to "licence", "value" to "42"))))
        put("Content.MandatoryBookmakerBanners.Banner", "selfLimitation",
            mapOf("caption" to "Set your limits", "published" to false))
        put("Content.UserPage", "promo", mapOf("caption" to "Promotions", "body" to "No promotions today."))
        put("Content.Setting", "lotteryFrameUrl", mapOf("value" to "https://lottery.example/frame"))
    }

    /** Puts (or replaces, by alias) an entry of a class at a new content version. */
    fun put(className: String, alias: String, fields: Map<String, Any?>, category: String = ""): Entry {
        val old = entries.firstOrNull { it.className == className && it.category == category && it.alias == alias }
        val entry = Entry(className, category, old?.id ?: "${className.hashCode() and 0xffff}-${entries.size + 1}", alias, fields,
            lastVersion.incrementAndGet())
        if (old != null) entries.remove(old)
        entries += entry
        return entry
    }

    private fun entriesOf(className: String, category: String) =
        entries.filter { it.className == className && it.category == category }.sortedBy { it.version }

    private fun json(entry: Entry): Map<String, Any?> =
        LinkedHashMap<String, Any?>(entry.fields).apply { put("id", entry.id); put("alias", entry.alias) }

    private fun content(list: List<Entry>, fromVersion: Int, hasMore: Boolean, values: Map<String, Any?>? = null) = mapOf(
        "version" to (list.maxOfOrNull { it.version } ?: fromVersion).toString(),
        "hasMoreData" to hasMore,
        "entries" to list.map(::json),
        "values" to values,
    )

    private fun filters(req: Request): List<Triple<String, String, Int>>? =
        req.json.getAsJsonArray("filters")?.map {
            val filter = it.asJsonObject
            Triple(filter.str("className") ?: "", filter.str("category") ?: "", filter.str("fromVersion")?.toIntOrNull() ?: 0)
        }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun missing(what: String) = Response.json(mapOf("errorCode" to 1, "errorMessage" to "$what required"))

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/content/getContentFromVersion") { req ->
            val filters = filters(req) ?: return@post missing("filters")
            Response.json(mapOf("contents" to filters.map { (className, category, from) ->
                val newer = entriesOf(className, category).filter { it.version > from }
                content(newer.take(pageSize), from, newer.size > pageSize)
            }))
        }
        routes.post("/content/getActualContent") { req ->
            val filters = filters(req) ?: return@post missing("filters")
            Response.json(mapOf("contents" to filters.map { (className, category, _) ->
                content(entriesOf(className, category), 0, false)
            }))
        }
        routes.post("/content/getActualContentByAlias") { req ->
            val className = req.param("className") ?: return@post missing("className")
            val alias = req.param("alias") ?: return@post missing("alias")
            val from = req.param("lastVersion")?.toIntOrNull() ?: 0
            val entry = entries.firstOrNull { it.className == className && it.alias == alias && it.version > from }
            Response.json(mapOf("content" to entry?.let { content(listOf(it), from, false, json(it)) }))
        }
        routes.post("/content/getContentById") { req ->
            val id = req.param("id") ?: return@post missing("id")
            val holder = entries.firstOrNull { it.id == id }
                ?: return@post Response.json(mapOf("errorCode" to 2, "errorMessage" to "No content entry $id"))
            Response.json(mapOf("entries" to entriesOf(holder.className, holder.category).map(::json)))
        }
    }
}
