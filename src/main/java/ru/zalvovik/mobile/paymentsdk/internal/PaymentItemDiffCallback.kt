/*
 * Tells DiffUtil which rows of a mixed payment list are the same item, and whether an item's
 * content changed. Content is always compared with equals.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.recyclerview.widget.DiffUtil

internal class PaymentItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }

    /**
     * SbpBankInfo rows match by bankId and AnnouncementItem rows by iconRes, so changes to their
     * other fields count as content updates. Two PaymentSummaryState rows always match, as do two
     * TransferMessageItem rows.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is SbpBankInfo && newItem is SbpBankInfo -> oldItem.bankId == newItem.bankId
            oldItem is HeaderItem && newItem is HeaderItem -> oldItem == newItem
            oldItem is PaymentSummaryState && newItem is PaymentSummaryState -> true // There can be only one
            oldItem is NotificationViewItem && newItem is NotificationViewItem -> oldItem == newItem
            oldItem is TransferMessageItem && newItem is TransferMessageItem -> true // There can be only one
            oldItem is AnnouncementItem && newItem is AnnouncementItem -> oldItem.iconRes == newItem.iconRes
            else -> oldItem == newItem
        }
    }
}
