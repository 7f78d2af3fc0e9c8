package com.meldalor.tickets.impl.fon.ui.viewmodel

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/** The screen telling that the account may not create support requests now. */
interface ITicketsCreationBlockedViewModel : IViewModel
