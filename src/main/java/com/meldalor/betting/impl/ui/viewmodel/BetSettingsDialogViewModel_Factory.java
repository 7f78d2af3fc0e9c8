/*
 * Builds BetSettingsDialogViewModel instances for Dagger from five providers: saved state handle,
 * bet settings delegate, sign-up delegate, scopes and schedulers. get() draws one value from each
 * provider and passes them through newInstance to the constructor, with the saved state handle
 * first. The static create method is the provider-based entry point, while newInstance serves
 * callers that already hold the dependencies.
 */
package com.meldalor.betting.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.betting.impl.ui.delegate.IBetSettingsVMDelegate;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetSettingsDialogViewModel_Factory implements Factory<BetSettingsDialogViewModel> {
  /**
   * This provider is queried on every get(), so each new view model receives whatever handle the
   * provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IBetSettingsVMDelegate> betSettingsVMDelegateProvider;

  private final Provider<ISignUpVMDelegate> signUpVMDelegateProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  public BetSettingsDialogViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IBetSettingsVMDelegate> betSettingsVMDelegateProvider,
      Provider<ISignUpVMDelegate> signUpVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.betSettingsVMDelegateProvider = betSettingsVMDelegateProvider;
    this.signUpVMDelegateProvider = signUpVMDelegateProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public BetSettingsDialogViewModel get() {
    // Each call pulls fresh values in declared order, from the saved state handle through to the
    // schedulers, and returns a new view model. An exception from any provider stops the later
    // ones from being queried.
    return newInstance(savedStateHandleProvider.get(), betSettingsVMDelegateProvider.get(), signUpVMDelegateProvider.get(), scopesProvider.get(), schedulersProvider.get());
  }

  public static BetSettingsDialogViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IBetSettingsVMDelegate> betSettingsVMDelegateProvider,
      Provider<ISignUpVMDelegate> signUpVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    return new BetSettingsDialogViewModel_Factory(savedStateHandleProvider, betSettingsVMDelegateProvider, signUpVMDelegateProvider, scopesProvider, schedulersProvider);
  }

  public static BetSettingsDialogViewModel newInstance(SavedStateHandle savedStateHandle,
      IBetSettingsVMDelegate betSettingsVMDelegate, ISignUpVMDelegate signUpVMDelegate,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider) {
    // Arguments are forwarded by position, so the parameter order here must match the view model
    // constructor exactly.
    return new BetSettingsDialogViewModel(savedStateHandle, betSettingsVMDelegate, signUpVMDelegate, scopesProvider, schedulersProvider);
  }
}
