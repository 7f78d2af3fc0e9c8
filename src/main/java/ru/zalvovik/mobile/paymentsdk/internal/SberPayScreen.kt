package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/** The bank-pay (SberPay) screen ([SberPayFragment]) for the splash's `OpenSberPay` label: the payment and the customer's SberPay pocket, if any. */
internal class SberPayScreen(
    private val paymentScenarioInfo: PaymentScenarioInfo,
    private val pocket: Pocket?,
) : FragmentProvider2 {

    override fun createFragment(): Fragment = SberPayFragment().apply {
        arguments = bundleOf(
            SberPayFragment.ARG_SCENARIO to paymentScenarioInfo,
            SberPayFragment.ARG_POCKET to pocket,
        )
    }
}
