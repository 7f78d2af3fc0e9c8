package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * Written from the first commit's [ViewModelEventEmitter], its one caller in the build: the payment it
 * is for and where the screen that follows goes. Nothing in the first commit implements it.
 */
internal interface PaymentViewModel3 {
    val eventEmitter: FlowCollector<PaymentScreenState>
    val paymentSummary: PaymentSummary
}
