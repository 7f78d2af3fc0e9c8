/*
 * Sets up a list row holder. A click on the first row reports the bound item to the listener. On
 * every bind, the first row's checked icon is set from that item's row data.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class ClickableItemDelegate(
    private val clickListener: (ListItemType) -> Unit
) : (AdapterDelegateViewBindingViewHolder<ListItemHeader, DataRowsBinding>) -> Unit {

    override fun invoke(viewHolder: AdapterDelegateViewBindingViewHolder<ListItemHeader, DataRowsBinding>) =
        viewHolder
            .binding.firstRow.setOnClickListener(onItemClick(clickListener, viewHolder))
            .also {
                // The click lambda reads holder.item at tap time, so a recycled holder reports its
                // current item rather than the one it had at setup.
                viewHolder.bind {
                    viewHolder.binding.firstRow.setCheckedIcon(
                        viewHolder.item.rowData
                    )
                }
            }

    private fun onItemClick(
        itemClickedListener: (ListItemType) -> Unit,
        holder: AdapterDelegateViewBindingViewHolder<ListItemHeader, DataRowsBinding>
    ): (View) -> Unit = {
        itemClickedListener(holder.item)
    }

}
