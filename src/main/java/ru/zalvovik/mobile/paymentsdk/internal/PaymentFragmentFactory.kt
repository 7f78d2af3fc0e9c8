/*
 * Creates a WalletFragment that carries the operation params in its arguments.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

internal class PaymentFragmentFactory(private val params: PocketOperation) : FragmentProvider2 {

    override fun createFragment(): Fragment {
        val fragment: Fragment = WalletFragment()
        // Code that reads the arguments must use the same INITIAL_PARAMS key.
        fragment.arguments = bundleOf("INITIAL_PARAMS" to params)
        return fragment
    }
}
