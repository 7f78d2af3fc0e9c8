package com.solrerix.betsoperationswithdrawal.impl.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel

/** The view model of the tabs' screen; each page has its own view model. */
class BetsOperationsWithdrawalViewModel(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider = scopesProvider, schedulersProvider = schedulersProvider),
    IBetsOperationsWithdrawalViewModel
