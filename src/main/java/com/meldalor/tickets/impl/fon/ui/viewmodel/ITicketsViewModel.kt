package com.meldalor.tickets.impl.fon.ui.viewmodel

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.tickets.commons.ui.delegate.ITicketsVMDelegate

/** The tickets list screen's view model: the list delegate's state and actions. */
interface ITicketsViewModel : IViewModel, ITicketsVMDelegate
