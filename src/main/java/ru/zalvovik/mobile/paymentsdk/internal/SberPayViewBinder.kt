/*
 * Adapter-delegate setup for payment detail rows. It registers ItemLabelBinder, built for this
 * holder, as the holder's bind block, so each bind runs it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal object SberPayViewBinder : (AdapterDelegateViewBindingViewHolder<PaymentDetailItem, DataRowsBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<PaymentDetailItem, DataRowsBinding>) {
        holder.bind(ItemLabelBinder(holder))
    }

}
