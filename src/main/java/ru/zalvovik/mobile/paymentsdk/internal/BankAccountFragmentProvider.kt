/*
 * Builds a new BankAccountInfoFragment on every call, with the given params stored in its
 * arguments under the key INITIAL_PARAMS.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

internal class BankAccountFragmentProvider(
    private val params: BankAccountInfoParams,
) : FragmentProvider2 {

    override fun createFragment(): Fragment =
        BankAccountInfoFragment().apply {
            arguments = bundleOf(
                "INITIAL_PARAMS" to params,
            )
        }
}
