/*
 * Supplies TicketsCreationBlockedViewModel instances to Dagger from three providers: saved state,
 * scopes and schedulers. No delegate is involved. get() resolves each provider on every call and
 * passes the values in constructor order to newInstance. create only wraps the providers.
 */
package com.meldalor.tickets.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsCreationBlockedViewModel_Factory implements Factory<TicketsCreationBlockedViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public TicketsCreationBlockedViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TicketsCreationBlockedViewModel get() {
    // Every call asks all three providers again, so the view model is not cached here.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulerProvider.get());
  }

  public static TicketsCreationBlockedViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider) {
    return new TicketsCreationBlockedViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulerProvider);
  }

  public static TicketsCreationBlockedViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider) {
    // The only place this class calls the view model constructor.
    return new TicketsCreationBlockedViewModel(savedStateHandle, scopesProvider, schedulerProvider);
  }
}
