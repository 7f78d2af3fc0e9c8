/*
 * Item-list predicate that checks only the item's type, ignoring the list and index.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * is [AmountAction] instance predicate
 */
internal class IsAmountActionItemPredicate : (Any?, List<Any?>, Int) -> Boolean {
    /**
     * It returns false for null, because null is not an AmountAction.
     */
    override fun invoke(item: Any?, list: List<Any?>, index: Int): Boolean = item is AmountAction
}
