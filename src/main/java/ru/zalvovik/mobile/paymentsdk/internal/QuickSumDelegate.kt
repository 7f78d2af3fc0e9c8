/*
 * Binds a quick-sum chip in an adapter delegate: invoking it with a view holder sets the chip's
 * click listener once and registers a bind block that refreshes the chip for each item.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class QuickSumDelegate(
    quickSumHandler: QuickSumHandler,
) : (
    @JvmSuppressWildcards
    AdapterDelegateViewBindingViewHolder<AmountAction, ChipsBinding>) -> Unit {

    private val onQuickSumClick = quickSumHandler

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<AmountAction, ChipsBinding>) {
        bind(holder)
    }

    private fun bind(
        holder: AdapterDelegateViewBindingViewHolder<AmountAction,
            ChipsBinding>,
    ) {
        // The listener reads holder.item at click time, so after a rebind it reports the current
        // item, not the one bound when the listener was set.
        holder.binding.secondChip.setOnClickListener {
            handleClick(onQuickSumClick, holder, it)
        }
        holder.bind {
            holder.binding.secondChip.title = holder.item.text
            holder.binding.secondChip.setEnabled(holder.item.isEnabled)
        }
    }

    private companion object {

        private fun handleClick(
            onQuickSumClick: QuickSumHandler,
            holder: AdapterDelegateViewBindingViewHolder<AmountAction, ChipsBinding>,
            view: View,
        ) {
            onQuickSumClick(holder.item)
        }
    }
}
