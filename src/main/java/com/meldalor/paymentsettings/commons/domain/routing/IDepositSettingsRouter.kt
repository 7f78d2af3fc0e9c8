package com.meldalor.paymentsettings.commons.domain.routing

import androidx.lifecycle.LiveData

/** The deposit settings flow's router: takes routing events and publishes the actions to perform. */
interface IDepositSettingsRouter : IDepositSettingsRouterEventProducer {
    val depositSettingsRoutingActions: LiveData<DepositSettingsRoutingActionsBundle>
}
