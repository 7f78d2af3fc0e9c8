package com.meldalor.tickets.impl.fon.ui.viewmodel

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.tickets.commons.ui.delegate.ITicketVMDelegate

/** The ticket screen's view model: the ticket delegate's state and actions. */
interface ITicketViewModel : IViewModel, ITicketVMDelegate
