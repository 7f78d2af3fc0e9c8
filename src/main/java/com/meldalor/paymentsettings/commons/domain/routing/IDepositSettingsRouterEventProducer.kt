package com.meldalor.paymentsettings.commons.domain.routing

/** What the saved-cards screens tell the deposit settings router. */
interface IDepositSettingsRouterEventProducer {
    fun acceptRoutingEvent(event: DepositSettingsRoutingEvent)
}
