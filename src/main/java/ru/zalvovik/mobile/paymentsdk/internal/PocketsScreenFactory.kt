/*
 * Creates the pocket selection fragment on demand, attaching the scenario info and pocket list
 * through withArguments. The fragment must read them back under these exact key strings.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class PocketsScreenFactory(
    private val paymentScenarioInfo: PaymentScenarioInfo,
    private val pockets: List<Pocket>
) : FragmentProvider2 {
    override fun createFragment(): Fragment = SelectPocketBookmakerWithdrawalC2cFragment().withArguments(
        "ARG_PAYMENT_SCENARIO_INFO" to paymentScenarioInfo,
        "ARG_POCKETS" to pockets
    )
}
