/*
 * DiffUtil callback for ListItem lists. isSameItem decides identity, equality decides content, and
 * a changed item passes itself as the payload.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.recyclerview.widget.DiffUtil

/**
 * Item diff callback implementation.
 */
internal class ListItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {

    override fun areItemsTheSame(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean {
        return newItem.isSameItem(oldItem)
    }

    override fun areContentsTheSame(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean = oldItem == newItem

    /**
     * DiffUtil calls this only for same items with different contents, so partial binds receive
     * the whole new item.
     */
    override fun getChangePayload(
        oldItem: ListItem,
        newItem: ListItem
    ): Any? = newItem

}
