/*
 * Creates TicketMessagingUC objects that pair an injected tickets repository with a payload string
 * the caller supplies at creation time. It does not implement Factory, whose get() takes no
 * arguments.
 */
package com.meldalor.tickets.commons.domain.usecase;

import com.meldalor.tickets.api.domain.repository.ITicketsRepository;

import javax.inject.Provider;

public final class TicketMessagingUC_Factory {
  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  public TicketMessagingUC_Factory(Provider<ITicketsRepository> ticketsRepositoryProvider) {
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  public TicketMessagingUC get(String payload) {
    // The payload is passed through unchanged, including null or empty values. The repository is
    // fetched from its provider on each call.
    return newInstance(ticketsRepositoryProvider.get(), payload);
  }

  public static TicketMessagingUC_Factory create(
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    return new TicketMessagingUC_Factory(ticketsRepositoryProvider);
  }

  public static TicketMessagingUC newInstance(ITicketsRepository ticketsRepository,
      String payload) {
    return new TicketMessagingUC(ticketsRepository, payload);
  }
}
