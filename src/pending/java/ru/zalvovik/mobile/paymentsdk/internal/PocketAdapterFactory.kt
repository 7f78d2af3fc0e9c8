package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate

internal object PocketAdapterFactory {
    fun createAdapter(onPocketClickListener: PocketClickListener): AsyncListDifferDelegationAdapter<Any> {
        val diffUtilsCallback = PocketItemDiffCallback()
        val pocketAdapterDelegate = PocketAdapterDelegate(onPocketClickListener)
        // One delegate only. Rows inflate CpRowSbpPocketBinding with attachToParent false, as
        // RecyclerView requires, and PocketItemDiffCallback drives the background list diffing.
        return AsyncListDifferDelegationAdapter(
            diffUtilsCallback,
            DslViewBindingListAdapterDelegate(
                { inflater, parent -> CpRowSbpPocketBinding.inflate(inflater, parent, false) },
                CardInstanceFilter(),
                pocketAdapterDelegate,
                ParentInflater,
            ),
        )
    }
}
