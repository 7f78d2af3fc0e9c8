/*
 * Sets up the fixed "new account" row of a selectable list. The instance is passed as the setup
 * block of a view-binding adapter delegate: title, plus icon and tint are set once per holder, and
 * the bind callback updates the check mark and corners for the bound item.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.content.ContextCompat
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zalvovik.mobile.paymentsdk.R

internal class AccountAdapterDelegate(
    private val itemClickedListener: (SelectableListItem) -> Unit
) : (AdapterDelegateViewBindingViewHolder<SelectableListItem.NewBankAccountItem, PocketItemBinding>) -> Unit {


    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<SelectableListItem.NewBankAccountItem, PocketItemBinding>) {
        bindItem(holder)
    }

    fun bindItem(holder: AdapterDelegateViewBindingViewHolder<SelectableListItem.NewBankAccountItem, PocketItemBinding>) {

        val binding: PocketItemBinding = holder.binding

        // The listener reads holder.item when the click happens, so it reports whichever item is
        // bound at that moment.
        binding.root.setOnClickListener { itemClickedListener(holder.item) }

        with(binding) {
            with(pocket) {
                setTitle(holder.getString(R.string.cp_new_account))
                setLeftIcon(R.drawable.cp_ic_plus_add_outlined)
                setLeftIconTintColor(ContextCompat.getColor(holder.context, R.color.cp_icon_accent))
                isPlateVisibleForIconLeft = false
            }
        }

        // Only the check state and corner rounding depend on the item's position and state, so
        // only they are refreshed on each bind.
        holder.bind {
            binding.pocket.setCheckedIcon(holder.item.isChecked())
            binding.pocket.updateCorners(holder.item.isFirst, holder.item.isLast)
        }
    }
}
