/*
 * Builds IdentTicketUC objects from a single tickets-repository provider. get() looks up the
 * repository when it is called. newInstance lets a caller that already holds a repository skip the
 * provider.
 */
package com.meldalor.tickets.commons.domain.usecase;

import com.meldalor.tickets.api.domain.repository.ITicketsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentTicketUC_Factory implements Factory<IdentTicketUC> {
  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  public IdentTicketUC_Factory(Provider<ITicketsRepository> ticketsRepositoryProvider) {
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  @Override
  public IdentTicketUC get() {
    // The repository is asked for again on every call. Whether two use cases share one repository
    // depends only on how that provider is bound.
    return newInstance(ticketsRepositoryProvider.get());
  }

  public static IdentTicketUC_Factory create(
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    return new IdentTicketUC_Factory(ticketsRepositoryProvider);
  }

  public static IdentTicketUC newInstance(ITicketsRepository ticketsRepository) {
    return new IdentTicketUC(ticketsRepository);
  }
}
