/*
 * Sets up a message row holder. A click on its first row calls the edit callback, and a registered
 * title binder shows the current item's message as that row's title.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class EditMessageDelegate(
    private val onEditClick: () -> Unit,
) : (AdapterDelegateViewBindingViewHolder<TransferMessageItem, DataRowPairBinding>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<TransferMessageItem, DataRowPairBinding>) {
        bind(holder)
    }

    private fun bind(holder: AdapterDelegateViewBindingViewHolder<TransferMessageItem, DataRowPairBinding>) = holder.run {
        binding.firstRow.setOnClickListener { onEditClick() }
        // The holder runs this binder on every bind and ignores the payload list, so a recycled
        // row shows its new item's message.
        bind(TitleBinder(this))
    }

    private class TitleBinder(
        private val holder: AdapterDelegateViewBindingViewHolder<TransferMessageItem, DataRowPairBinding>,
    ) : (List<Any>) -> Unit {

        override fun invoke(it: List<Any>) {
            holder.run {
                binding.firstRow.title = item.message
                binding.firstRow.isTitleVisible = true
            }
        }
    }
}
