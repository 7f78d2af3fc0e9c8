package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * This is a stateless singleton shared by every title row. It hands each holder to
 * PaymentDetailsTitleBinder.
 */
internal object PaymentDetailItemBinder : Function1<AdapterDelegateViewBindingViewHolder<PaymentDetailsTitle, ItemPaymentDetailsTitleBinding>, Unit> {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<PaymentDetailsTitle, ItemPaymentDetailsTitleBinding>) {
        holder.bind(PaymentDetailsTitleBinder(holder))
    }
}
