/*
 * On each bind, hands the holder's current payment summary to the details view to render.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class PaymentDetailsListBinder(private val holder: AdapterDelegateViewBindingViewHolder<PaymentSummaryState, PaymentDetailsBinding>) :
    (List<Any>) -> Unit {
    /**
     * Payloads are ignored, so every bind redraws the whole item.
     */
    override fun invoke(it: List<Any>) {
        holder.binding.firstDetails.bindPaymentDetails(holder.item)
    }
}
