package com.meldalor.tickets.impl.fon.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import javax.inject.Inject

/** The view model of the screen telling that creating requests is blocked; the screen only shows its text. */
class TicketsCreationBlockedViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulerProvider), ITicketsCreationBlockedViewModel
