/*
 * Fills one pocket row from the holder's current item. It ignores payloads, so every bind redraws
 * the whole row with the fixed SBP icon and subtitle.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zalvovik.mobile.paymentsdk.R

internal class PocketRowBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<SbpPocketViewState, PocketItemBinding>,
) : Function1<List<Any>, Unit> {
    override fun invoke(payloads: List<Any>) = with(holder.binding) {
        root.setLeftIcon(R.drawable.cp_ic_icons_44_sbp)
        root.setLeftIconTintColor(null)
        root.setTitle(holder.item.pocketName)
        root.setSubtitle(holder.context.getString(R.string.cp_sbp))
        root.setCheckedIcon(holder.item.isChecked)
        // The first and last flags shape the rounded corners, and only the last row hides its
        // separator.
        root.updateCorners(holder.item.isFirst, holder.item.isLast)
        root.setSeparatorVisible(!holder.item.isLast)
    }
}
