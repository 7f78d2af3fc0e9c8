package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * The payment's details ([PaymentDetailsFragment]), opened from a payment screen's details panel, in
 * [mode] (under "INITIAL_PARAMS"; a payment's standard details unless the screen names one).
 */
internal class PaymentDetailsScreen(
    private val mode: PaymentDetailsMode = PaymentDetailsMode.Standard(null, false),
) : FragmentProvider2 {
    override fun createFragment(): Fragment = PaymentDetailsFragment().apply {
        arguments = bundleOf("INITIAL_PARAMS" to mode)
    }
}
