/*
 * Creates a new StatusFragment on each call and passes the held StatusParams to it as the
 * INITIAL_PARAMS argument.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

internal class ConfirmationFragmentFactory(
    private val params: StatusParams
) : FragmentProvider2 {

    override fun createFragment(): Fragment = StatusFragment().apply {
        arguments = bundleOf("INITIAL_PARAMS" to params)
    }

}
