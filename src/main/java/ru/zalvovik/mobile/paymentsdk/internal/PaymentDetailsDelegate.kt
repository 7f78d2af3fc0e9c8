/*
 * Sets up the payment details item once per view holder. It wires clicks to the callback, attaches
 * a lifecycle owner when one is given, and registers a binder that refills the view on each bind.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.LifecycleOwner
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

private class PaymentDetailsDelegate(
    private val owner: LifecycleOwner?,
    private val onPaymentDetailsClick: () -> Unit,
) :
    (AdapterDelegateViewBindingViewHolder<PaymentSummaryState, PaymentDetailsBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<PaymentSummaryState, PaymentDetailsBinding>) {
        holder.binding.firstDetails.setOnClickListener {
            onPaymentDetailsClick()
        }
        // With a null owner, the view is left without a lifecycle owner.
        owner?.let { holder.binding.firstDetails.setLifecycleOwner(it) }
        // The listener and the owner are set only here; later binds pass the new item through the
        // binder.
        holder.bind(PaymentDetailsListBinder(holder))
    }
}
