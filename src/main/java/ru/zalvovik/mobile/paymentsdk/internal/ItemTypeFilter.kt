/*
 * Accepts an item only if it is a SharedInstanceHolder, ignoring the list and position.
 */
package ru.zalvovik.mobile.paymentsdk.internal

class ItemTypeFilter : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, items: List<Any>, position: Int): Boolean {
        return item is SharedInstanceHolder
    }
}
