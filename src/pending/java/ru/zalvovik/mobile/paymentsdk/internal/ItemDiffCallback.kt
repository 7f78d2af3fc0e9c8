package ru.zalvovik.mobile.paymentsdk.internal

import androidx.recyclerview.widget.DiffUtil

/**
 * Утилита для обнаружения изменений в компонентах списка аккаунтов внутри SDK
 */
class ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {

    /**
     * Items with equal text count as the same row, even if other fields differ.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.text == newItem.text
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        // Uses ListItem equality to decide whether the row must be rebound.
        return oldItem == newItem
    }
}
