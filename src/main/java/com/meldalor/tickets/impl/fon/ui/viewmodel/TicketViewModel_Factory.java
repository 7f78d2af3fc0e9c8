/*
 * Supplies TicketViewModel instances to Dagger. The four providers are captured once by the
 * constructor or create. On each get(), they are resolved in constructor order: saved state,
 * scopes, schedulers, then the single-ticket delegate. The results are forwarded to newInstance,
 * which builds the view model. The factory itself holds no state beyond the providers.
 */
package com.meldalor.tickets.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.tickets.commons.ui.delegate.ITicketVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketViewModel_Factory implements Factory<TicketViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ITicketVMDelegate> ticketVMDelegateProvider;

  public TicketViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITicketVMDelegate> ticketVMDelegateProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
    this.ticketVMDelegateProvider = ticketVMDelegateProvider;
  }

  @Override
  public TicketViewModel get() {
    // Resolution happens per call, so an unscoped provider yields a new view model each time.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulerProvider.get(), ticketVMDelegateProvider.get());
  }

  public static TicketViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITicketVMDelegate> ticketVMDelegateProvider) {
    return new TicketViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulerProvider, ticketVMDelegateProvider);
  }

  public static TicketViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider,
      ITicketVMDelegate ticketVMDelegate) {
    // Static, so callers with ready-made dependencies can build the view model without any
    // providers.
    return new TicketViewModel(savedStateHandle, scopesProvider, schedulerProvider, ticketVMDelegate);
  }
}
