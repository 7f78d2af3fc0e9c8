/*
 * Creates a new SbpRefillFragment on each call, passing the refill params under the key
 * "ARG_SBP_REFILL_PARAMS".
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

internal class SbpRefillFragmentFactory(private val sbpRefillParams: SbpRefillParams) : FragmentProvider2 {
    
    override fun createFragment(): Fragment {
        return SbpRefillFragment().withArguments("ARG_SBP_REFILL_PARAMS" to sbpRefillParams)
    }
}
