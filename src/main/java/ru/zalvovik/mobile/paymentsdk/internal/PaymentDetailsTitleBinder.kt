/*
 * Adapter-delegate bind callback that puts the bound item's paymentPurpose into the second row's
 * title.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class PaymentDetailsTitleBinder(private val holder: AdapterDelegateViewBindingViewHolder<PaymentPurposeViewState, DetailRowPairBinding>) :
    (List<Any>) -> Unit {
    /**
     * Payloads are ignored, so every bind rewrites the whole title.
     */
    override fun invoke(payloads: List<Any>) {
        holder.binding.secondRow.setTitle(holder.item.paymentPurpose)
    }
}
