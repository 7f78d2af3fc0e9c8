/*
 * Creates a new BankAccountFragment on each call, with the bank account params stored in its
 * arguments under INITIAL_PARAMS.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Factory for creating bank account fragments.
 */
internal class ScreenFactory(private val params: BankAccountParams) : FragmentProvider2 {
    override fun createFragment(): Fragment {
        return BankAccountFragment().apply {
            arguments = bundleOf("INITIAL_PARAMS" to params)
        }
    }
}
