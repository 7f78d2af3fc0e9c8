/*
 * On every bind, resolves the item's description against the view's resources and sets it on the
 * first notification view; the payload list is ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class NotificationDescriptionBinder(private val holder: AdapterDelegateViewBindingViewHolder<NotificationViewItem, PrimaryTextItemBinding>) :
    (List<Any>) -> Unit {
    override fun invoke(it: List<Any>) {
        holder.binding.firstNotification.setDescription(
            holder.item.description.resolveText(
                holder.binding.firstNotification.resources
            )
        )
    }
}
