/*
 * Creates a WithdrawalCaseFragment with its case params under "INITIAL_PARAMS". Without params it
 * uses Default(null, false).
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

internal class WithdrawalCaseFragmentFactory @JvmOverloads constructor(
    private val caseParams: TransitCaseParams = TransitCaseParams.Default(null, false)
) : FragmentProvider2 {

    override fun createFragment(): Fragment =
        WithdrawalCaseFragment().withArguments("INITIAL_PARAMS" to caseParams)
}
