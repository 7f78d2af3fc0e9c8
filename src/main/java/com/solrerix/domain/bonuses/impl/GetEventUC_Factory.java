/*
 * Supplies GetEventUC objects backed by the event repository: get resolves the stored provider on
 * each call, and newInstance constructs a new use case from the result.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.event.api.IEventRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetEventUC_Factory implements Factory<GetEventUC> {
  private final Provider<IEventRepository> eventRepositoryProvider;

  public GetEventUC_Factory(Provider<IEventRepository> eventRepositoryProvider) {
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public GetEventUC get() {
    return newInstance(eventRepositoryProvider.get());
  }

  public static GetEventUC_Factory create(Provider<IEventRepository> eventRepositoryProvider) {
    return new GetEventUC_Factory(eventRepositoryProvider);
  }

  public static GetEventUC newInstance(IEventRepository eventRepository) {
    // Can be called directly when an event repository is already available.
    return new GetEventUC(eventRepository);
  }
}
