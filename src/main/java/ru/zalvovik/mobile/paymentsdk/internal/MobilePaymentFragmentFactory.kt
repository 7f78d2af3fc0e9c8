package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/** The mobile-wallet form ([MobilePaymentFragment]) for the payment's [MobileParams]. */
internal class MobilePaymentFragmentFactory(private val params: MobileParams) : FragmentProvider2 {

    override fun createFragment(): Fragment = MobilePaymentFragment().withArguments("INITIAL_PARAMS" to params)
}
