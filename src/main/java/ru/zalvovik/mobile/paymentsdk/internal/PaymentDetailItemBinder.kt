/*
 * This is an adapter-delegate bind hook: when invoked with a view holder, it installs a
 * PaymentDetailsTitleBinder built from that same holder as the holder's bind callback.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal object PaymentDetailItemBinder : Function1<AdapterDelegateViewBindingViewHolder<PaymentPurposeViewState, DetailRowPairBinding>, Unit> {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<PaymentPurposeViewState, DetailRowPairBinding>) {
        holder.bind(PaymentDetailsTitleBinder(holder))
    }
}
