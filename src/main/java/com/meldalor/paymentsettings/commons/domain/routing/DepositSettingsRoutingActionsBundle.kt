package com.meldalor.paymentsettings.commons.domain.routing

/** The actions of one routing step, published together. */
class DepositSettingsRoutingActionsBundle(
    val actions: List<DepositSettingsRoutingAction>
)
