package ru.zalvovik.mobile.paymentsdk.internal

import androidx.appcompat.content.res.AppCompatResources
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zalvovik.mobile.paymentsdk.R

/**
 * A saved account's row of [DelegationAdapterFactory]'s list: its image from [defaultCardImageLink], its name, the check
 * mark and the group's corners; a tap gives its pocket id, the action icon (an account the backend lets go of) the
 * remove click with its item.
 */
internal class SavedBankAccountAdapterDelegate(
    private val defaultCardImageLink: String?,
    private val onPocketClick: PocketActionLambda,
    private val onPocketRemoveClick: RemoveAccountActionLambda,
    private val imgLoader: ImageLoader,
) : (AdapterDelegateViewBindingViewHolder<SavedBankAccountItem, PocketItemBinding>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<SavedBankAccountItem, PocketItemBinding>) {
        holder.binding.root.setOnClickListener { holder.item.pocket.pocketCode?.let(onPocketClick) }
        holder.binding.root.setOnActionIconClickListener { onPocketRemoveClick(holder.item) }
        holder.bind {
            with(holder.binding.root) {
                imgLoader.load(defaultCardImageLink, R.drawable.cp_ic_default_bank, target = iconLeftImageView)
                title = holder.item.pocket.pocketName
                setCheckedIcon(holder.item.isChecked())
                iconAction = if (holder.item.pocket.canUnbindPocket) AppCompatResources.getDrawable(context, R.drawable.cp_ic_close) else null
                val position = holder.bindingAdapterPosition
                updateCorners(position == 0, position == (holder.bindingAdapter?.itemCount ?: 0) - 1)
            }
        }
    }
}
