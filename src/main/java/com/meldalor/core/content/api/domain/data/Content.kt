package com.meldalor.core.content.api.domain.data

/**
 * The content of one class (and category) at a version: its entries, whether the server holds more
 * pages after this one, and, for a content read by alias, the values of that item.
 */
class Content(
    val version: String? = "0",
    val hasMoreData: Boolean = false,
    val entries: List<ContentEntry> = emptyList(),
    val values: Map<String, Any>? = null,
) {
    companion object {
        /**
         * A page appended to what was already loaded: entries of the new page replace those with
         * the same id, and the version and more-data flag are the new page's.
         */
        fun merge(old: Content?, page: Content): Content {
            if (old == null) return page
            val byId = LinkedHashMap<String, ContentEntry>()
            old.entries.forEach { byId[it.id] = it }
            page.entries.forEach { byId[it.id] = it }
            return Content(page.version, page.hasMoreData, byId.values.toList(), page.values ?: old.values)
        }
    }
}
