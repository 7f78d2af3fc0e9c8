package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent

/** A detail row of the payment details screen: one data row. */
internal object PaymentDetailItemBindingFactory : (LayoutInflater, ViewGroup) -> DataRowBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): DataRowBinding =
        DataRowBinding(
            CpDataRowComponent(inflater.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )
}

/** The detail rows take the screen's [PaymentDetailItem]s. */
internal class PaymentDetailItemMatcher : (PaymentDetailItem, List<PaymentDetailItem>, Int) -> Boolean {
    override fun invoke(item: PaymentDetailItem, items: List<PaymentDetailItem>, position: Int): Boolean = true
}

/** Each bind shows the detail's title as the row's label and its joined description as its title. */
internal object PaymentDetailItemInitializer : (AdapterDelegateViewBindingViewHolder<PaymentDetailItem, DataRowBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<PaymentDetailItem, DataRowBinding>) {
        holder.bind {
            holder.binding.row.label = holder.item.title
            holder.binding.row.title = holder.item.description
            // The separator runs between rows, not after the last one.
            holder.binding.row.isSeparatorVisible = !holder.item.isLast
        }
    }
}

/** The rows are made with the list's own inflater. */
internal object PaymentDetailItemLayoutInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
