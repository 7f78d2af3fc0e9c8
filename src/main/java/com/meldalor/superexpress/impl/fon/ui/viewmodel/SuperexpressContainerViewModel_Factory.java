/*
 * Builds SuperexpressContainerViewModel objects for Dagger. Its three providers are stored when
 * the factory is made, and each get() asks every provider for its current value before passing the
 * values to the view model constructor through newInstance. create is the static entry point for
 * wrapping providers, and newInstance builds directly from values that are already resolved.
 */
package com.meldalor.superexpress.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperexpressContainerViewModel_Factory implements Factory<SuperexpressContainerViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  public SuperexpressContainerViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public SuperexpressContainerViewModel get() {
    // Values are read at each get() call, not when the factory is built, so how long each
    // dependency lives depends on its provider; the argument order must match the constructor.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get());
  }

  public static SuperexpressContainerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider) {
    return new SuperexpressContainerViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider);
  }

  public static SuperexpressContainerViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider) {
    // Takes plain values, so a caller that already holds them can skip the providers.
    return new SuperexpressContainerViewModel(savedStateHandle, scopesProvider, schedulersProvider);
  }
}
