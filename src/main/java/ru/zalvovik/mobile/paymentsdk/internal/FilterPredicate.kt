package ru.zalvovik.mobile.paymentsdk.internal

/**
 * True only for AnnouncementsItem values; the list and index arguments are ignored.
 */
internal class FilterPredicate : Function3<Any?, List<*>, Int, Boolean> {
    override fun invoke(p1: Any?, p2: List<*>, p3: Int): Boolean =
        p1 is AnnouncementsItem
}
