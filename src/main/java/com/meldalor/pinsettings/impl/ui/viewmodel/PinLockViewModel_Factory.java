/*
 * Builds PinLockViewModel instances for Dagger from nine providers: saved state, scheduler and
 * scope providers, pin code provider, session restriction use case, the session watcher and
 * updater, the pin-entered agent and the biometric delegate. get() resolves each provider in
 * constructor order and passes the results to newInstance, which invokes the constructor directly.
 * The public constructor and the static create method both only store the providers, and neither
 * calls any of them.
 */
package com.meldalor.pinsettings.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent;
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider;
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricVMDelegate;
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinLockViewModel_Factory implements Factory<PinLockViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IPinCodeProvider> pinCodeProvider;

  private final Provider<ISessionRestrictionUC> sessionRestrictionUCProvider;

  /**
   * Watcher and Updater are separate nested types of ISessionController with their own providers,
   * so the view model receives both roles as two resolved arguments, the watcher sixth and the
   * updater seventh.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ISessionController.Updater> sessionUpdaterProvider;

  private final Provider<IPinWasEnteredAgent> pinCodeAgentProvider;

  /**
   * The biometric delegate type also appears in PinSettingsViewModel_Factory; each factory
   * resolves it through its own provider field.
   */
  private final Provider<IBiometricVMDelegate> biometricVMDelegateProvider;

  public PinLockViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<ISessionRestrictionUC> sessionRestrictionUCProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IPinWasEnteredAgent> pinCodeAgentProvider,
      Provider<IBiometricVMDelegate> biometricVMDelegateProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.pinCodeProvider = pinCodeProvider;
    this.sessionRestrictionUCProvider = sessionRestrictionUCProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.sessionUpdaterProvider = sessionUpdaterProvider;
    this.pinCodeAgentProvider = pinCodeAgentProvider;
    this.biometricVMDelegateProvider = biometricVMDelegateProvider;
  }

  /**
   * Providers are called left to right. For example, sessionWatcherProvider.get() runs before
   * sessionUpdaterProvider.get(), and biometricVMDelegateProvider.get() runs last. An exception
   * from any of them propagates out of get() before the constructor is reached.
   */
  @Override
  public PinLockViewModel get() {
    return newInstance(savedStateHandleProvider.get(), schedulerProvider.get(), scopesProvider.get(), pinCodeProvider.get(), sessionRestrictionUCProvider.get(), sessionWatcherProvider.get(), sessionUpdaterProvider.get(), pinCodeAgentProvider.get(), biometricVMDelegateProvider.get());
  }

  /**
   * Calling create and calling the constructor are interchangeable. Both only capture the nine
   * providers, so building the factory has no side effects on the dependency graph.
   */
  public static PinLockViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<ISessionRestrictionUC> sessionRestrictionUCProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IPinWasEnteredAgent> pinCodeAgentProvider,
      Provider<IBiometricVMDelegate> biometricVMDelegateProvider) {
    return new PinLockViewModel_Factory(savedStateHandleProvider, schedulerProvider, scopesProvider, pinCodeProvider, sessionRestrictionUCProvider, sessionWatcherProvider, sessionUpdaterProvider, pinCodeAgentProvider, biometricVMDelegateProvider);
  }

  /**
   * Bypasses the providers entirely, so callers must supply already-resolved values. Its parameter
   * order mirrors the PinLockViewModel constructor one-to-one.
   */
  public static PinLockViewModel newInstance(SavedStateHandle savedStateHandle,
      ISchedulerProvider schedulerProvider, IScopesProvider scopesProvider,
      IPinCodeProvider pinCodeProvider, ISessionRestrictionUC sessionRestrictionUC,
      ISessionController.Watcher sessionWatcher, ISessionController.Updater sessionUpdater,
      IPinWasEnteredAgent pinCodeAgent, IBiometricVMDelegate biometricVMDelegate) {
    return new PinLockViewModel(savedStateHandle, schedulerProvider, scopesProvider, pinCodeProvider, sessionRestrictionUC, sessionWatcher, sessionUpdater, pinCodeAgent, biometricVMDelegate);
  }
}
