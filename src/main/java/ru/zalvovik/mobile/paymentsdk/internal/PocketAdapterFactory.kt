/*
 * Builds a RecyclerView adapter for pocket items that diffs new lists off the main thread with
 * PocketItemDiffCallback. Items are drawn by a single view-binding delegate. It inflates
 * PocketItemBinding without attaching it to the parent, uses CardInstanceFilter to decide which
 * items it handles, and binds them with PocketAdapterDelegate, which receives the click listener.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

internal object PocketAdapterFactory {
    fun createAdapter(onPocketClickListener: PocketClickListener): AsyncListDifferDelegationAdapter<Any> {
        val diffUtilsCallback = PocketItemDiffCallback()
        val pocketAdapterDelegate = PocketAdapterDelegate(onPocketClickListener)
        return AsyncListDifferDelegationAdapter(
            diffUtilsCallback,
            adapterDelegateViewBinding<SbpPocketViewState, Any, PocketItemBinding>(
                { inflater, parent -> PocketItemBinding.inflate(inflater, parent, false) },
                CardInstanceFilter(),
                block = pocketAdapterDelegate,
                layoutInflater = ParentInflater,
            ),
        )
    }
}
