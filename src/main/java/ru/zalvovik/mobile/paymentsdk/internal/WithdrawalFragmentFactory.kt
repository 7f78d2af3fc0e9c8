/*
 * Creates a WithdrawalFragment carrying the params in its arguments under INITIAL_PARAMS; bundleOf
 * throws if the params type cannot be stored in a Bundle.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

internal class WithdrawalFragmentFactory(
    private val params: WithdrawalParams,
) : FragmentProvider2 {
    override fun createFragment(): Fragment {
        return WithdrawalFragment().apply {
            arguments = bundleOf(
                "INITIAL_PARAMS" to params
            )
        }
    }
}
