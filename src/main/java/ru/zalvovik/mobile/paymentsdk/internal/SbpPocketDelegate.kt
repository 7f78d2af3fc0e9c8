/*
 * Sets up a view-binding adapter delegate that shows a pocket row with the SBP icon and subtitle.
 * Taps on the row are forwarded to the supplied callback.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zalvovik.mobile.paymentsdk.R

internal class SbpPocketDelegate (
    private val onPocketClick: (BookmakerWithdrawalC2cPocketViewState) -> Unit,
) : Function1<AdapterDelegateViewBindingViewHolder<BookmakerWithdrawalC2cPocketViewState, PocketItemBinding>, Unit> {

    override fun invoke(
        holder: AdapterDelegateViewBindingViewHolder<BookmakerWithdrawalC2cPocketViewState, PocketItemBinding>
    ) {
        // Reads holder.item at click time, so a recycled holder reports the item it is bound to
        // now.
        holder.binding.pocket.setOnClickListener {
            onPocketClick.invoke(holder.item)
        }

        // Set once per holder. Only the title, check mark and corners change per item, inside
        // bind.
        with(holder.binding.pocket) {
            setLeftIconTintColor(null)
            setLeftIcon(R.drawable.cp_ic_icons_44_sbp)
            setSubtitle(holder.getString(R.string.cp_sbp))
        }

        holder.bind {
            holder.binding.pocket.setTitle(holder.item.pocketName)
            holder.binding.pocket.setCheckedIcon(holder.item.isChecked)
            holder.binding.pocket.updateCorners(
                holder.item.isFirst,
                holder.item.isLast,
            )
        }
    }
}
