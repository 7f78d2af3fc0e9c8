package com.meldalor.betting.impl.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.meldalor.betting.impl.ui.delegate.IBetSettingsVMDelegate
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate

/**
 * The bet settings screen's view model: the bet settings delegate (on the same scopes, so its
 * subscriptions end with the view model) and the sign-up delegate.
 */
internal class BetSettingsDialogViewModel(
    @Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle,
    betSettingsVMDelegate: IBetSettingsVMDelegate,
    signUpVMDelegate: ISignUpVMDelegate,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IBetSettingsVMDelegate by betSettingsVMDelegate,
    ISignUpVMDelegate by signUpVMDelegate
