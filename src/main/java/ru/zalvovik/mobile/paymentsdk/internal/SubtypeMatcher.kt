package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Item matcher for SBP refill pocket item.
 */
internal class SubtypeMatcher : Function3<Any?, List<Any?>, Int, Boolean> {
    /**
     * Matches by item type only; the list and position are ignored.
     */
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean {
        return item is SbpRefillPocketItem
    }
}
