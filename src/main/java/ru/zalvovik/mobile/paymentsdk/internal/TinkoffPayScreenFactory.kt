/*
 * Creates the pay fragment for the given parameters, attaching them as its ARG_TINKOFF_PAY_PARAMS
 * argument.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

internal class TinkoffPayScreenFactory(
    private val tinkoffPayParams: TinkoffPayParams,
) : FragmentProvider2 {

    override fun createFragment(): Fragment {

        return TinkoffPayFragment().withArguments(
            "ARG_TINKOFF_PAY_PARAMS" to tinkoffPayParams,
        )
    }
}
