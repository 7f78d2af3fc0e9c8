/*
 * Builds a list adapter that diffs item lists off the main thread and renders matching items
 * through one view-binding delegate that passes clicks to the given listener.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

internal fun createAdapter(onItemClicked: ItemClickListener) = AsyncListDifferDelegationAdapter(
    ItemDiffCallback(),
    adapterDelegateViewBinding<YmItemWrapper, Item, DataRowBinding>(
        PocketRowInflater,
        ItemTypeMatcher(),
        block = ItemBindingAction(ItemClickDelegate(onItemClicked)),
        layoutInflater = ViewBindingFactory,
    )
)
