package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/** The payment screen that follows a started payment: its actions ([PaymentActionsScreen]), for [paymentSummary]. */
internal data class PaymentScreenState(val paymentSummary: PaymentSummary) : FragmentProvider2 {
    override fun createFragment(): androidx.fragment.app.Fragment = PaymentActionsScreen(paymentSummary).createFragment()
}
