package com.meldalor.paymentsettings.impl.fon.ui.viewmodel

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter

/** The deposit settings container: the flow's router, kept as long as the container's view model. */
interface IDepositSettingsContainerViewModel : IViewModel, IDepositSettingsRouter
