/*
 * Supplies TicketsViewModel instances to Dagger. The constructor or create stores providers for
 * saved state, scopes, schedulers and the ticket-list delegate. Each get() resolves all four in
 * that order and hands them to newInstance, which calls the constructor. No value is kept between
 * calls; any reuse depends on how each provider is scoped.
 */
package com.meldalor.tickets.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.tickets.commons.ui.delegate.ITicketsVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsViewModel_Factory implements Factory<TicketsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ITicketsVMDelegate> ticketsVMDelegateProvider;

  public TicketsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITicketsVMDelegate> ticketsVMDelegateProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
    this.ticketsVMDelegateProvider = ticketsVMDelegateProvider;
  }

  @Override
  public TicketsViewModel get() {
    // A new view model is built on each call; the factory never caches one.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulerProvider.get(), ticketsVMDelegateProvider.get());
  }

  public static TicketsViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITicketsVMDelegate> ticketsVMDelegateProvider) {
    // Holding providers rather than values defers creating the dependencies until get().
    return new TicketsViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulerProvider, ticketsVMDelegateProvider);
  }

  public static TicketsViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider,
      ITicketsVMDelegate ticketsVMDelegate) {
    return new TicketsViewModel(savedStateHandle, scopesProvider, schedulerProvider, ticketsVMDelegate);
  }
}
