package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zalvovik.mobile.paymentsdk.R

/** A row of the Ym list ([createAdapter]); two rows are the same row when their [text] is ([ItemDiffCallback]). */
internal interface Item {
    val text: String
}

/** What a tap on a pocket row of the Ym list reports. */
internal typealias ItemClickListener = (YmItemWrapper) -> Unit

/** A pocket row's tap, passed on to the list's listener. */
internal class ItemClickDelegate(private val listener: ItemClickListener) : (YmItemWrapper) -> Unit {
    override fun invoke(item: YmItemWrapper) = listener(item)
}

/** A pocket row: each bind shows the pocket's name and the check on the chosen one; a tap goes to [onClick]. */
internal class ItemBindingAction(
    private val onClick: ItemClickDelegate,
) : (AdapterDelegateViewBindingViewHolder<YmItemWrapper, DataRowBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<YmItemWrapper, DataRowBinding>) {
        holder.binding.row.setOnClickListener { onClick(holder.item) }
        holder.bind {
            with(holder.binding.row) {
                title = holder.item.pocket.pocketName
                if (holder.item.selected) setRightIcon(R.drawable.cp_ic_check_rounded) else iconRight = null
            }
        }
    }
}
