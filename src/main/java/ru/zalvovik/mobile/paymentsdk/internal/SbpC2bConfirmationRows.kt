package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/*
 * The detail rows of the C2B confirmation (SbpC2bConfirmationFragment's adapter, by position: the
 * row's binding, which items it takes, how it binds, its inflater): one data row per payment detail,
 * its title over its description.
 */

internal object AnnouncementItemViewHolderFactory : (LayoutInflater, ViewGroup) -> PocketItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup) = PocketItemBinding.inflate(inflater, parent, false)
}

internal class AnnouncementItemDelegate : (PaymentDetailItem, List<PaymentDetailItem>, Int) -> Boolean {
    override fun invoke(item: PaymentDetailItem, items: List<PaymentDetailItem>, position: Int) = true
}

internal object PaymentDetailViewBinder : (AdapterDelegateViewBindingViewHolder<PaymentDetailItem, PocketItemBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<PaymentDetailItem, PocketItemBinding>) {
        holder.bind {
            with(holder.binding.root) {
                setTitle(holder.item.title)
                setSubtitle(holder.item.description.toString())
                updateCorners(holder.item.isFirst, holder.item.isLast)
            }
        }
    }
}

internal object AnnouncementItemMatcher : (ViewGroup) -> LayoutInflater by ParentInflater
