/*
 * Binds a payment detail item to the second row of its view holder. Payloads are ignored, so every
 * bind sets all fields.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class ItemLabelBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<PaymentDetailItem,
        DataRowsBinding>
) :
    Function1<List<Any>, Unit> {
    override fun invoke(payloads: List<Any>) {
        holder.binding.secondRow.apply {
            label = holder.item.title
            title = holder.item.description
            updateCorners(holder.item.isFirst, holder.item.isLast)
            // The last item gets no separator below it.
            setSeparatorVisible(!holder.item.isLast)
        }
    }
}
