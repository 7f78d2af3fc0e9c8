package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Action matcher for new bank account item.
 */
internal class ActionMatcher : Function3<Any?, List<Any?>, Int, Boolean> {
    /**
     * Matches by item type only; the list and position are ignored.
     */
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean {
        return item is SelectableListItem.NewBankAccountItem
    }
}
