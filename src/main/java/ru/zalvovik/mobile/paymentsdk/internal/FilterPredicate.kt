/*
 * Matches only AnnouncementsItem entries; the list and position arguments are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class FilterPredicate : Function3<Any?, List<*>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean =
        item is AnnouncementsItem
}
