/*
 * Builds a list adapter that compares list updates off the main thread and draws each item through
 * one of three delegates: info rows, a logo and a summary. Info items count as the same row when
 * their titles match; any other pair of items is compared by equality, which is also the check for
 * whether contents changed.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

@Suppress("UNCHECKED_CAST")
internal fun createAdapter(): AsyncListDifferDelegationAdapter<Any> {
    val callback = object : DiffUtil.ItemCallback<Any>() {
        // If an old and a new info item share the title "Amount" but differ in value, they are the
        // same row with changed contents, so the row is rebound in place.
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            if (newItem is InfoItem && oldItem is InfoItem) newItem.title == oldItem.title
            else oldItem == newItem

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
            oldItem == newItem
    }
    return AsyncListDifferDelegationAdapter(
        callback,
        createInfoDelegate() as AdapterDelegate<List<Any>>,
        createLogoDelegate() as AdapterDelegate<List<Any>>,
        SummaryDelegates.createSummaryDelegate() as AdapterDelegate<List<Any>>,
    )
}

/**
 * Takes any InfoItem, inflates it with InfoRowInflater and binds it with InfoRowBinder.
 */
internal fun createInfoDelegate(): AdapterDelegate<List<InfoItem>> =
    adapterDelegateViewBinding<InfoItem, InfoItem, CpItemInfoRedesignBinding>(
        viewBinding = InfoRowInflater,
        on = { item, _, _ -> item is InfoItem },
        block = InfoRowBinder,
        layoutInflater = ParentInflater,
    )
