package com.meldalor.tickets.impl.fon.ui.viewmodel

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.tickets.commons.ui.delegate.ITicketTemplatesVMDelegate

/** The ticket templates screen's view model: the templates delegate's state and actions. */
interface ITicketTemplatesViewModel : IViewModel, ITicketTemplatesVMDelegate
