/*
 * An item-type check for a list that is true when the item is a PurchaseChannelViewState; the list
 * and the position are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PurchaseChannelItemCheck : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(instance: Any, list: List<Any>, position: Int): Boolean {
        return instance is PurchaseChannelViewState
    }
}
