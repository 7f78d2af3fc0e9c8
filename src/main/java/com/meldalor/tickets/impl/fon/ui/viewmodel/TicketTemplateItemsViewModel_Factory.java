/*
 * Supplies TicketTemplateItemsViewModel instances to Dagger. The constructor, or the static create
 * wrapper, stores four providers without resolving them. Each get() then takes one value from
 * every provider, in the view model's constructor order, and passes them to newInstance.
 * newInstance is the only place in this class that calls the view model's constructor. Code that
 * already holds the four dependencies can call it directly and skip the providers.
 */
package com.meldalor.tickets.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.tickets.commons.ui.delegate.ITicketTemplatesVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketTemplateItemsViewModel_Factory implements Factory<TicketTemplateItemsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ITicketTemplatesVMDelegate> ticketTemplatesVMDelegateProvider;

  public TicketTemplateItemsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITicketTemplatesVMDelegate> ticketTemplatesVMDelegateProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
    this.ticketTemplatesVMDelegateProvider = ticketTemplatesVMDelegateProvider;
  }

  @Override
  public TicketTemplateItemsViewModel get() {
    // Providers are asked again on every call, so an unscoped binding yields new dependencies and
    // a new view model each time.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulerProvider.get(), ticketTemplatesVMDelegateProvider.get());
  }

  public static TicketTemplateItemsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITicketTemplatesVMDelegate> ticketTemplatesVMDelegateProvider) {
    // Only wraps the providers; nothing is resolved until get() is called.
    return new TicketTemplateItemsViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulerProvider, ticketTemplatesVMDelegateProvider);
  }

  public static TicketTemplateItemsViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider,
      ITicketTemplatesVMDelegate ticketTemplatesVMDelegate) {
    return new TicketTemplateItemsViewModel(savedStateHandle, scopesProvider, schedulerProvider, ticketTemplatesVMDelegate);
  }
}
