package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** The payment's legal information ([LegalInfoFragment]) for the screen's selection, under "INITIAL_PARAMS". */
internal class LegalInfoScreen(
    private val params: BankSelectionState,
) : FragmentProvider2 {

    override fun createFragment(): Fragment = LegalInfoFragment().apply {
        arguments = bundleOf("INITIAL_PARAMS" to params)
    }
}
