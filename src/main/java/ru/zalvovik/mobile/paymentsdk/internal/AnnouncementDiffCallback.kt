/*
 * Makes the announcement list treat items with equal titles as one row, redrawing a row only when
 * any of its values changes.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.recyclerview.widget.DiffUtil

internal class AnnouncementDiffCallback : DiffUtil.ItemCallback<PaymentDetailItem>() {

    /**
     * Two different items with the same title are matched as one row, so titles should be unique
     * within a list.
     */
    override fun areItemsTheSame(oldItem: PaymentDetailItem, newItem: PaymentDetailItem) =
        (oldItem.title == newItem.title)

    override fun areContentsTheSame(oldItem: PaymentDetailItem, newItem: PaymentDetailItem) =
        (oldItem == newItem)
}
