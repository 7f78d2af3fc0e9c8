package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/** The payment's details ([PaymentDetailsFragment]), opened from a payment screen's details panel. */
internal class PaymentDetailsScreen : FragmentProvider2 {
    override fun createFragment(): Fragment = PaymentDetailsFragment()
}
