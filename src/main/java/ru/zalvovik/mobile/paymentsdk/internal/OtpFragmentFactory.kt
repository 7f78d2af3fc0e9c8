/*
 * Creates the message-editing fragment for an OTP sender action, passing the action, the chosen
 * bank and the payment summary as fragment arguments under fixed string keys. Every createFragment
 * call builds a new fragment with those three arguments.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class OtpFragmentFactory(
    private val action: PaymentAction.SenderMessageOtp,
    private val paymentSummary: PaymentSummary,
    private val selectedBank: SbpBank,
) : FragmentProvider2 {
    override fun createFragment(): Fragment {
        return EditMessageBookmakerWithdrawalC2cFragment().withArguments(
            "ARG_ACTION" to action,
            "ARG_SELECTED_BANK" to selectedBank,
            "ARG_PAYMENT_SUMMARY" to paymentSummary,
        )
    }
}
