/*
 * True only for YmItemWrapper items; the list and index play no part.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ItemTypeMatcher : (Item, List<Item>, Int) -> Boolean {
    override fun invoke(item: Item, list: List<Item>, index: Int): Boolean {
        return item is YmItemWrapper
    }
}
