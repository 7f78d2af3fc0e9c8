package ru.zalvovik.mobile.paymentsdk.internal

import androidx.recyclerview.widget.DiffUtil

/**
 * Утилита для обнаружения изменений в компонентах списка аккаунтов внутри SDK
 */
internal class ItemDiffCallback : DiffUtil.ItemCallback<Item>() {

    /**
     * Items with equal text count as the same row, even if other fields differ.
     */
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem.text == newItem.text
    }

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
        // Uses Item equality to decide whether the row must be rebound.
        return oldItem == newItem
    }
}
