package com.meldalor.payments.commons.ui.routing

/** What the payment screens tell the payment router. */
interface IPaymentRouterEventProducer {
    fun acceptRoutingEvent(event: PaymentRoutingEvent)
}
