package com.meldalor.payments.commons.ui.routing

import androidx.lifecycle.LiveData

/** The payment screen's router: takes routing events and publishes the actions of each step. */
interface IPaymentRouter : IPaymentRouterEventProducer {
    val paymentRoutingActions: LiveData<List<PaymentRoutingAction>>
}
