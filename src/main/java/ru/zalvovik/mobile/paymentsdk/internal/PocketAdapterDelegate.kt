/*
 * Sets up one pocket row holder in an adapter-delegates list. A click on the row root reports the
 * item bound at click time, and PocketRowBinder fills the row on every bind.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class PocketAdapterDelegate(
    private val onPocketClick: (SbpPocketViewState) -> Unit,
) : Function1<AdapterDelegateViewBindingViewHolder<SbpPocketViewState, PocketItemBinding>, Unit> {
    override fun invoke(adapterDelegateViewBinding: AdapterDelegateViewBindingViewHolder<SbpPocketViewState, PocketItemBinding>) = with(adapterDelegateViewBinding) {
        binding.root.setOnClickListener { onPocketClick(item) }
        bind(PocketRowBinder(this))
    }
}
