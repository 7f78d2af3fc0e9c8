package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate

/**
 * Items are diffed asynchronously through ItemDiffCallback. One delegate renders every row, so
 * only items ItemTypeMatcher accepts can appear.
 */
internal fun createAdapter(onItemClicked: ItemClickListener) = AsyncListDifferDelegationAdapter(
    ItemDiffCallback(),
    DslViewBindingListAdapterDelegate(
        PocketRowInflater,
        ItemTypeMatcher(),
        ItemBindingAction(ItemClickDelegate(onItemClicked)),
        ViewBindingFactory,
    )
)
