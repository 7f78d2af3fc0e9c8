/*
 * Tells whether a list item is a ListItemHeader; the list and position are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ListItemHeaderPredicate : (Any?, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any?, newList: List<Any>, position: Int) = item is ListItemHeader
}
