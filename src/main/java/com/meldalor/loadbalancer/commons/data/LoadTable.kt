/*
 * Keeps a list of endpoint items for each command group, with ratings derived from delay plus
 * ping, and picks urls by weighted random choice. Construction and each notify call run the same
 * steps: change exclusion flags or ratings, rescale the available ratings in each group to sum to
 * 1, then sort each list with available items first and higher ratings ahead. getBalancedUrl
 * relies on that order when it sums ratings up to the caller's random value. Public reads and
 * mutators are synchronized on the table, and the lists inside the given map are mutated in place.
 */
package com.meldalor.loadbalancer.commons.data

import android.net.Uri
import com.meldalor.core.commons.ext.hostSubdomain
import java.util.Locale
import java.util.Random
import timber.log.Timber

/**
 * Load table with methods for getting balanced urls. Any data change triggers recalculation of ratings via normalizeRatings method
 */
class LoadTable(private val dataByCommandGroup: Map<String, MutableList<Item>>) {

    /**
     * Runs before any public method, so a restored table also has its ratings rescaled, low shares
     * excluded and its lists sorted.
     */
    init {
        excludeAndNormalize()
    }

    /**
     * Returns the internal map itself without synchronization, so later flag and rating changes
     * show through it.
     */
    fun getDataByCommandGroup(): Map<String, List<Item>> {
        return dataByCommandGroup
    }

    private fun excludeAndNormalize() {
        normalizeRatings()
        // Each pass either flags at least one more item or returns false, so the loop ends.
        // Excluding items raises the shares of the rest, so ratings are rescaled after each pass.
        // Items that are not ready start at -1 and are flagged in the first pass.
        while (excludeItemsByRating(LOWER_RATING_THRESHOLD)) {
            normalizeRatings()
        }
        sortItemsByAvailabiltyAndRating()
    }

    @Synchronized
    fun getBalancedUrl(serverName: String, commandGroup: String, randomValue: Float): String? {
        // Ratings are normalized over the whole group, all servers together, so this server's
        // items can sum to less than 1.
        val allForServer = dataByCommandGroup[commandGroup]?.filter {
            it.serverName == serverName
        }

        if (allForServer.isNullOrEmpty()) {
            return null
        }

        var ratingSum = 0f
        var mostUnbalanced: Item? = null

        // Sums ratings in sorted order until the sum reaches randomValue. With ratings 0.6, 0.3
        // and 0.1 and randomValue 0.75, the sums are 0.6 and then 0.9, so the second url is
        // returned.
        allForServer.forEach { item ->
            if (item.isAvailable) {
                if (mostUnbalanced == null) {
                    mostUnbalanced = item
                }
                val rating = item.rating
                ratingSum += rating
                if (randomValue <= ratingSum) {
                    return item.url
                }
            }
        }

        // Reached when randomValue is above this server's summed share. It falls back to the first
        // available item, which the sort puts at the highest rating, or returns null if none is
        // available.
        return mostUnbalanced?.url
    }

    @Synchronized
    fun getRandomUrl(commandGroup: String, randomGenerator: Random): String? {
        val list = dataByCommandGroup[commandGroup]
        if (list.isNullOrEmpty()) {
            return null
        }
        // Picks uniformly among all items of the group, whether they are available or not.
        return list[randomGenerator.nextInt(list.size)].url
    }

    @Synchronized
    fun getAvailableUrls(serverName: String): Set<String> =
        mutableSetOf<String>().apply {
            // The set merges a url that appears in several command groups into one entry.
            dataByCommandGroup.values.forEach { list ->
                list.forEach { item ->
                    if (item.serverName == serverName && item.isAvailable) {
                        add(item.url)
                    }
                }
            }
        }

    @Synchronized
    fun notifyOnServerDown(serverName: String, baseUrl: String): Boolean {
        // Flagged items keep their old rating, but normalizeRatings ignores them and the sort
        // moves them behind available items, so the remaining items split the whole share.
        val hasChanges = excludeItemsByUrl(serverName, baseUrl)
        if (hasChanges) {
            normalizeRatings()
            sortItemsByAvailabiltyAndRating()
        }
        return hasChanges
    }

    @Synchronized
    fun notifyOnServerUp(serverName: String, baseUrl: String): Boolean {
        // True if an item was re-included or added in any group.
        val hasChanges = includeItemsByUrl(serverName, baseUrl)
        if (hasChanges) {
            normalizeRatings()
            sortItemsByAvailabiltyAndRating()
        }
        return hasChanges
    }

    @Synchronized
    fun notifyOnServerTemporaryUnavailable(serverName: String, baseUrl: String) {
        // Rescaling follows but no exclusion pass runs, so the lowered item stays in use even if
        // its share drops below the threshold.
        val hasChanges = decreaseRatingItemsByUrl(serverName, baseUrl)
        if (hasChanges) {
            normalizeRatings()
            sortItemsByAvailabiltyAndRating()
        }
    }

    @Synchronized
    fun hasAvailableEndpoint(serverName: String, commandGroup: String): Boolean {
        dataByCommandGroup[commandGroup]?.let { list ->
            return list.find { it -> it.serverName == serverName && it.isAvailable } != null
        }
        return false
    }

    /**
     * Set in-memory rating for Item that leads to url
     */
    private fun decreaseRatingItemsByUrl(serverName: String, url: String): Boolean {
        var hasChanges = false
        dataByCommandGroup.values.forEach { list ->
            list.forEach { item ->
                if (item.serverName == serverName && item.url == url) {
                    // This is a raw weight before rescaling. If the other available items sum to
                    // 0.5, the share becomes 0.01 / 0.51, about 0.02.
                    item.rating = 0.01f
                    hasChanges = true
                }
            }
        }
        return hasChanges
    }

    /**
     * Sets excludes flag to all Items that leads to url
     */
    private fun excludeItemsByUrl(serverName: String, url: String): Boolean {
        var hasChanges = false
        dataByCommandGroup.values.forEach { list ->
            list.forEach { item ->
                if (item.serverName == serverName && item.url == url && !item.isExcluded) {
                    item.isExcluded = true
                    hasChanges = true
                }
            }
        }
        return hasChanges
    }

    /**
     * Clear excludes flags for Items that leads to url
     */
    private fun includeItemsByUrl(serverName: String, url: String): Boolean {
        var hasChanges = false
        dataByCommandGroup.entries.forEach { dataEntry ->
            var isAlreadyAdded = false
            dataEntry.value.forEach { item ->
                if (item.serverName == serverName && item.url == url) {
                    if (item.isExcluded) {
                        item.isExcluded = false
                        // Re-included items rejoin with a small raw weight rather than their
                        // earlier rating.
                        item.rating = 0.01f
                        hasChanges = true
                    }
                    isAlreadyAdded = true
                }
            }
            // Each group lacking the pair gets a new ready item with zero delay and ping, so the
            // url ends up in every command group.
            if (!isAlreadyAdded) {
                val item = Item(
                    serverName = serverName,
                    url = url,
                    ping = 0L,
                    state = CommandGroupState(
                        ready = true,
                        delay = 0L,
                        connectedServers = emptyList()
                    ),
                )
                // The constructor already gives this value for zero delay and ping: 0 is held at
                // 100, so 1/100.
                item.rating = 0.01f
                dataEntry.value.add(item)
                hasChanges = true
            }
        }
        return hasChanges
    }

    /**
     * Sorts sublist of dataByCommandGroup, low rating items will moves to tail of the list
     */
    private fun sortItemsByAvailabiltyAndRating() {
        dataByCommandGroup.values.forEach { list ->
            list.sortWith(object : Comparator<Item> {
                override fun compare(first: Item, second: Item): Int {
                    // Available items sort ahead of unavailable ones. Within each part, higher
                    // ratings come first because the operands are swapped.
                    if (first.isAvailable != second.isAvailable) {
                        return if (first.isAvailable) -1 else 1
                    }
                    return second.rating.compareTo(first.rating)
                }
            })
        }
    }

    /**
     * Recalculate rating given from server: sum iterated items where item is available
     * Recalculated rating = rawRating/sum
     */
    private fun normalizeRatings() {
        dataByCommandGroup.values.forEach { list ->
            var ratingSum = 0f
            // Only available items are summed. With none available the sum stays 0, but the second
            // loop divides nothing.
            list.forEach { item ->
                if (item.isAvailable) {
                    ratingSum += item.rating
                }
            }
            list.forEach { item ->
                if (item.isAvailable) {
                    // Raw ratings 0.005 and 0.01 sum to 0.015 and become about 0.333 and 0.667.
                    item.rating = item.rating / ratingSum
                }
            }
        }
    }

    /**
     * Excludes items with rating lower than lowerThreshold
     */
    private fun excludeItemsByRating(lowerThreshold: Float): Boolean {
        var hasChanges = false
        dataByCommandGroup.values.forEach { list ->
            list.forEach { item ->
                if (item.rating < lowerThreshold && !item.isExcluded) {
                    item.isExcluded = true
                    hasChanges = true
                }
            }
        }
        return hasChanges
    }

    @Synchronized
    fun log() {
        val allUrls = mutableSetOf<String>()
        // mutableSetOf keeps insertion order, so the header columns follow the order in which urls
        // are first seen.
        dataByCommandGroup.values.forEach { data ->
            data.forEach { item ->
                if (!allUrls.contains(item.url)) {
                    allUrls.add(item.url)
                }
            }
        }
        val sb = StringBuilder()
        sb.append("--------LOAD BALANCE--------").append('\n')
        // Empty corner cell above the column of group names.
        sb.append(padStringRight("", 40))
        allUrls.forEach { url ->
            sb.append(padStringRight(url, 40))
        }
        sb.append('\n')
        dataByCommandGroup.forEach { entry ->
            val group = entry.key
            val rowUrls = ArrayList(entry.value)
            sb.append(padStringRight(group, 40))
            // One cell per header url, in the header's order, so the cells line up under the
            // header; a url the group lacks gets an empty cell.
            allUrls.forEach { url ->
                val item = rowUrls.find { it.url == url }
                if (item == null) {
                    sb.append(padStringRight("", 40))
                } else if (item.isAvailable) {
                    // The cell shows delay + ping and the normalized rating, e.g. "120 + 35
                    // (0.250000)".
                    val text = String.format(Locale.US, "%d + %d (%f)", item.state.delay, item.ping, item.rating)
                    sb.append(padStringRight(text, 40))
                } else {
                    val postfix = if (item.isExcluded) " (excluded)" else ""
                    // Marks whether an unavailable item was excluded rather than just not ready.
                    sb.append(padStringRight("N/A" + postfix, 40))
                }
            }
            sb.append('\n')
        }
        Timber.d(sb.toString())
    }

    @Synchronized
    fun logShort(logTag: String) {
        val dataByUrls = mutableMapOf<String, MutableList<Item>>()
        // Regroups items from every command group by url.
        dataByCommandGroup.values.forEach { data ->
            data.forEach { item ->
                dataByUrls.getOrPut(item.url, { mutableListOf() }).apply {
                    add(item)
                }
            }
        }
        val sb = StringBuilder()
        sb.append("--------LOAD BALANCE SHORT--------").append('\n')

        // Urls with any available item come first, because false sorts before true, and ties are
        // ordered by host subdomain.
        val sortedByUrl = compareBy<Map.Entry<String, List<Item>>> { entry ->
            entry.value.none { it.isAvailable }
        }.thenBy { entry ->
            Uri.parse(entry.key).hostSubdomain()
        }
        val sortedEntries = dataByUrls.entries.sortedWith(sortedByUrl)
        sortedEntries.forEach { entry ->
            val url = entry.key
            // A url counts as available if any of its command group items is.
            val isAvailable = entry.value.any { it.isAvailable }

            sb.append(
                Uri.parse(url).hostSubdomain()
            ).append(" - ")
            if (isAvailable) {
                sb.append("available")
            } else {
                // Excluded takes precedence over not ready when both apply across groups.
                val excluded = entry.value.any { it.isExcluded }
                if (excluded) {
                    sb.append("notAvailable (excluded)")
                } else {
                    sb.append("notAvailable (not ready)")
                }
            }
            sb.append('\n')
        }
        Timber.tag(logTag).d(sb.toString())
    }

    private fun padStringRight(string: String, size: Int): String {
        val builder = StringBuilder(string)
        // Pads up to size. Longer strings come back unchanged, not cut, because the range is then
        // empty.
        for (i in 0 until (size - string.length)) {
            builder.append(' ')
        }
        return builder.toString()
    }

    class Item(
        val serverName: String,
        val url: String,
        val ping: Long,
        val state: CommandGroupState,
        var isExcluded: Boolean = false
    ) {
        /**
         * Rating is the inverse of delay plus ping rounded up to a hundred: delay 120 and ping 35
         * give 155, rounded to 200, so 0.005; a sum of 0 counts as 100. Items that are not ready
         * get -1, which is below the exclusion threshold.
         */
        var rating: Float = if (state.ready) 1.0f / (state.delay + ping).roundUpToHundred().coerceAtLeast(100L) else -1.0f

        /**
         * Both conditions are needed: a ready item can be excluded by rating or by a down notice.
         */
        val isAvailable: Boolean
            get() {
                return state.ready && !isExcluded
            }

        private fun Long.roundUpToHundred(): Long {
            // For example, 201 becomes 300 and 200 stays 200.
            return (((this + 99) / 100) * 100)
        }
    }

    companion object {
        private const val LOWER_RATING_THRESHOLD = 0.01f

        /**
         * Has no groups, so lookups on it return null, false or an empty set.
         */
        val EMPTY = LoadTable(emptyMap())

        /**
         * Converting raw server data to internal load table
         * Items from excludedHosts will excluded from LoadTable
         */
        fun from(data: List<EndpointLoadData>, excludedHosts: Set<ExcludedHost> = emptySet()): LoadTable {
            // One item per endpoint for each command group it reports, so one endpoint appears in
            // several lists.
            val sorted = mutableMapOf<String, MutableList<Item>>()
            for (endpointData in data) {
                for (entry in endpointData.states) {
                    val commandGroup = entry.key
                    val state = entry.value
                    sorted.getOrPut(commandGroup, { mutableListOf<Item>() }).apply {
                        // Endpoints reported unavailable, or whose server and url pair is in
                        // excludedHosts, start excluded.
                        val item = Item(
                            serverName = endpointData.serverName,
                            url = endpointData.endpointUrl,
                            ping = endpointData.pingMillis,
                            state = state,
                            isExcluded = !endpointData.isAvailable ||
                                excludedHosts.contains(
                                    ExcludedHost(endpointData.serverName, endpointData.endpointUrl)
                                )
                        )
                        add(item)
                    }
                }
            }
            // The constructor then rescales, excludes low shares and sorts.
            return LoadTable(sorted)
        }

        fun restore(dataByCommandGroup: Map<String, MutableList<Item>>): LoadTable {
            // The given lists are kept and mutated. Rescaling again leaves normalized shares
            // unchanged unless an item's share has dropped below the threshold, in which case that
            // item is now excluded.
            return LoadTable(dataByCommandGroup = dataByCommandGroup)
        }
    }
}
