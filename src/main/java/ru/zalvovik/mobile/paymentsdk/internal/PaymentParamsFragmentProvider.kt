/*
 * Creates a new PaymentParamsFragment per call, passing the params under the ARG_PARAMS argument
 * key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

internal class PaymentParamsFragmentProvider(
    private val params: SbpRefillSelectPocketParams
) : FragmentProvider2 {

    override fun createFragment(): Fragment = PaymentParamsFragment().withArguments("ARG_PARAMS" to params)
}
