/*
 * Tells DiffUtil how to compare SelectableListItem values: identity through isSameItem, contents
 * through equality, and the new item as the change payload.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.recyclerview.widget.DiffUtil

internal class SelectableListItemDiffCallback : DiffUtil.ItemCallback<SelectableListItem>() {
    override fun areContentsTheSame(
        oldItem: SelectableListItem,
        newItem: SelectableListItem
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: SelectableListItem,
        newItem: SelectableListItem
    ): Boolean {
        // Note the argument order: isSameItem is called on the new item with the old one.
        return newItem.isSameItem(oldItem)
    }

    override fun getChangePayload(
        oldItem: SelectableListItem,
        newItem: SelectableListItem
    ): Any? {
        // Returning the whole new item as the payload lets the bound view update in place instead
        // of rebinding from scratch.
        return newItem
    }
}
