/*
 * Inflates the payment details item layout without attaching it to the parent. It then wraps the
 * inflated root in a PaymentDetailsBinding.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Objects
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.paymentsdk.R

object PaymentDetailsViewFactory : (LayoutInflater, ViewGroup) -> PaymentDetailsBinding {
    override operator fun invoke(inflater: LayoutInflater, parent: ViewGroup): PaymentDetailsBinding {
        with(inflater.inflate(R.layout.cp_item_payment_details, parent, false)) {
            // The cast throws ClassCastException unless the layout's root is a
            // CpPaymentDetailsComponent. The same view fills both binding arguments.
            val rootView = Objects.requireNonNull(this, "rootView") as CpPaymentDetailsComponent
            return PaymentDetailsBinding(rootView, rootView)
        }
    }
}
