package com.meldalor.paymentsettings.impl.fon.ui.viewmodel

import androidx.lifecycle.Observer
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingAction
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingActionsBundle
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter

/**
 * Holds the flow's [router] for the container and its pages. Leaving the new card page back to the
 * settings tells the payment screens (through [addCardEventUC]) that the cards may have changed.
 */
internal class DepositSettingsContainerViewModel(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val router: IDepositSettingsRouter,
    private val addCardEventUC: IAddCardEventUC,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IDepositSettingsContainerViewModel,
    IDepositSettingsRouter by router {

    private val newCardPageLeft = Observer<DepositSettingsRoutingActionsBundle> { bundle ->
        if (DepositSettingsRoutingAction.PopBackStackInternally in bundle.actions) addCardEventUC.addEvent()
    }

    init {
        router.depositSettingsRoutingActions.observeForever(newCardPageLeft)
    }

    override fun onCleared() {
        router.depositSettingsRoutingActions.removeObserver(newCardPageLeft)
        super.onCleared()
    }
}
