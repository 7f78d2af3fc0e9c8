/*
 * Builds PinCodeSetupViewModel instances for Dagger by holding one Provider for each of the view
 * model's six constructor dependencies and resolving them only when asked. get() pulls a value
 * from every provider in constructor order and hands them to newInstance, which calls the
 * constructor directly. create is a static equivalent of the public constructor, and newInstance
 * can be called on its own when the dependencies are already resolved.
 */
package com.meldalor.pinsettings.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider;
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinCodeSetupViewModel_Factory implements Factory<PinCodeSetupViewModel> {
  /**
   * Providers are stored unresolved, so no dependency is looked up until get() runs; each field is
   * assigned once in the constructor and never changed.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IPinCodeProvider> pinCodeProvider;

  private final Provider<ISessionRestrictionUC> sessionRestrictionUCProvider;

  private final Provider<ISessionController.Updater> sessionUpdaterProvider;

  public PinCodeSetupViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<ISessionRestrictionUC> sessionRestrictionUCProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.pinCodeProvider = pinCodeProvider;
    this.sessionRestrictionUCProvider = sessionRestrictionUCProvider;
    this.sessionUpdaterProvider = sessionUpdaterProvider;
  }

  /**
   * Every call resolves all six providers again and constructs a new view model, so whether
   * dependencies are shared between calls depends only on what each provider returns; if any
   * provider throws, no view model is built.
   */
  @Override
  public PinCodeSetupViewModel get() {
    return newInstance(savedStateHandleProvider.get(), schedulerProvider.get(), scopesProvider.get(), pinCodeProvider.get(), sessionRestrictionUCProvider.get(), sessionUpdaterProvider.get());
  }

  public static PinCodeSetupViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<ISessionRestrictionUC> sessionRestrictionUCProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider) {
    return new PinCodeSetupViewModel_Factory(savedStateHandleProvider, schedulerProvider, scopesProvider, pinCodeProvider, sessionRestrictionUCProvider, sessionUpdaterProvider);
  }

  /**
   * Argument order must match the PinCodeSetupViewModel constructor; because all six parameters
   * have distinct types, a swapped argument fails to compile rather than wiring the wrong object.
   */
  public static PinCodeSetupViewModel newInstance(SavedStateHandle savedStateHandle,
      ISchedulerProvider schedulerProvider, IScopesProvider scopesProvider,
      IPinCodeProvider pinCodeProvider, ISessionRestrictionUC sessionRestrictionUC,
      ISessionController.Updater sessionUpdater) {
    return new PinCodeSetupViewModel(savedStateHandle, schedulerProvider, scopesProvider, pinCodeProvider, sessionRestrictionUC, sessionUpdater);
  }
}
