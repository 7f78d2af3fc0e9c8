/*
 * Supplies EventRepository objects from three dependencies: a dispatchers provider, an
 * IEventRepositoryRx and a FallibleInstanceToFResultMapper. They are passed to the repository's
 * constructor in that order. The providers are kept as given and read only inside get(), so each
 * call builds a new EventRepository from freshly resolved dependencies. No state is shared between
 * calls.
 */
package com.solrerix.data.event.impl;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper;
import com.meldalor.event.api.domain.repository.IEventRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRepository_Factory implements Factory<EventRepository> {
  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<IEventRepositoryRx> eventRepositoryRxProvider;

  private final Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider;

  public EventRepository_Factory(Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IEventRepositoryRx> eventRepositoryRxProvider,
      Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.eventRepositoryRxProvider = eventRepositoryRxProvider;
    this.fallibleInstanceToFResultMapperProvider = fallibleInstanceToFResultMapperProvider;
  }

  @Override
  public EventRepository get() {
    // The argument order must match newInstance: dispatchers, then the Rx repository, then the
    // mapper. The three types all differ, so a swapped argument fails to compile rather than
    // miswiring at runtime.
    return newInstance(dispatchersProvider.get(), eventRepositoryRxProvider.get(), fallibleInstanceToFResultMapperProvider.get());
  }

  public static EventRepository_Factory create(
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IEventRepositoryRx> eventRepositoryRxProvider,
      Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider) {
    return new EventRepository_Factory(dispatchersProvider, eventRepositoryRxProvider, fallibleInstanceToFResultMapperProvider);
  }

  /**
   * Builds the repository from ready-made values without any providers, for example when a caller
   * already holds the dependencies.
   */
  public static EventRepository newInstance(IDispatchersProvider dispatchersProvider,
      IEventRepositoryRx eventRepositoryRx,
      FallibleInstanceToFResultMapper fallibleInstanceToFResultMapper) {
    return new EventRepository(dispatchersProvider, eventRepositoryRx, fallibleInstanceToFResultMapper);
  }
}
