/*
 * Builds a fresh SignUpFragment on each call, with the given params stored in its arguments bundle
 * under the INITIAL_PARAMS key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

internal class BankSelectFragmentProvider(
    private val params: SignUpParams
) : FragmentProvider2 {
    override fun createFragment(): Fragment =
        SignUpFragment().apply {
            arguments = bundleOf(
                "INITIAL_PARAMS" to params
            )
        }
}
