/*
 * Models the parcelable rows of a selectable bank-account list: one row for adding a new account,
 * and rows for saved accounts that wrap a Pocket. Items are immutable, so each change returns a
 * new instance. toggled marks an item checked, and withFlags sets its first and last position
 * flags while keeping its checked state. isSameItem decides whether two items stand for the same
 * entry and ignores both check state and flags.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * Neither subclass passes a value here, so this base field stays false. Both subclasses override
 * isChecked to read their own field instead.
 */
internal sealed class SelectableListItem(
    private val checked: Boolean = false
) : Parcelable {

    abstract fun isSameItem(otherItem: SelectableListItem): Boolean

    /**
     * In both subclasses this always sets checked to true and never to false, so a second call
     * leaves the item checked.
     */
    abstract fun toggled(): SelectableListItem

    open fun isChecked(): Boolean = checked

    abstract fun withFlags(isFirst: Boolean, isLast: Boolean): SelectableListItem


    /**
     * All three fields default to false, so NewBankAccountItem() is an unchecked row at no edge of
     * the list.
     */
    @Parcelize
    data class NewBankAccountItem(
        private val checked: Boolean = false,
        val isFirst: Boolean = false,
        val isLast: Boolean = false,
    ) : SelectableListItem() {

        override fun isChecked() = checked

        override fun toggled(): SelectableListItem = NewBankAccountItem(
            checked = true,
            isFirst = isFirst,
            isLast = isLast,
        )

        override fun withFlags(isFirst: Boolean, isLast: Boolean): SelectableListItem {
            return NewBankAccountItem(
                checked = checked,
                isFirst = isFirst,
                isLast = isLast,
            )
        }

        override fun isSameItem(otherItem: SelectableListItem): Boolean {
            // All NewBankAccountItem entries count as the same item, whatever their flags.
            return otherItem is NewBankAccountItem
        }
    }

    @Parcelize
    data class SavedBankAccountItem(
        val pocket: Pocket,
        private val checked: Boolean,
        private val isFirst: Boolean,
        private val isLast: Boolean
    ) : SelectableListItem() {

        override fun isChecked() = checked

        override fun toggled(): SelectableListItem = copy(checked = true)

        override fun withFlags(isFirst: Boolean, isLast: Boolean): SelectableListItem {
            return copy(isFirst = isFirst, isLast = isLast)
        }

        override fun isSameItem(otherItem: SelectableListItem): Boolean {
            return when (otherItem) {
                is SavedBankAccountItem -> pocket.pocketCode == otherItem.pocket.pocketCode
                else -> false
            }
        }
    }
}
