/*
 * List-item predicate that matches only SavedBankAccountItem instances, ignoring the list and
 * position.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class TypeMatchPredicate : (Any?, List<SelectableListItem>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<SelectableListItem>, position: Int): Boolean {
        return item is SavedBankAccountItem
    }
}
