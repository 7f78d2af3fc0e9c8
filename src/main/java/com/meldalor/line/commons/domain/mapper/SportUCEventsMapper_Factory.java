/*
 * Builds SportUCEventsMapper from three collaborators: a sub-events mapper, a scores mapper and a
 * quotes mapper. get() reads each provider once per call and hands the values to newInstance,
 * which just calls the constructor. create() and the constructor are interchangeable ways to
 * obtain the factory.
 */
package com.meldalor.line.commons.domain.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportUCEventsMapper_Factory implements Factory<SportUCEventsMapper> {
  private final Provider<ISportUCSubEventsMapper> subEventsMapperProvider;

  private final Provider<ISportUCScoresMapper> scoresMapperProvider;

  private final Provider<ISportUCQuotesMapper> quotesMapperProvider;

  public SportUCEventsMapper_Factory(
      Provider<ISportUCSubEventsMapper> subEventsMapperProvider,
      Provider<ISportUCScoresMapper> scoresMapperProvider,
      Provider<ISportUCQuotesMapper> quotesMapperProvider) {
    this.subEventsMapperProvider = subEventsMapperProvider;
    this.scoresMapperProvider = scoresMapperProvider;
    this.quotesMapperProvider = quotesMapperProvider;
  }

  @Override
  public SportUCEventsMapper get() {
    // The providers are read left to right, sub-events first, and a failure in one stops the rest.
    // Every call builds a new mapper, and whether the three collaborators are shared is decided by
    // their providers.
    return newInstance(subEventsMapperProvider.get(), scoresMapperProvider.get(), quotesMapperProvider.get());
  }

  public static SportUCEventsMapper_Factory create(
      Provider<ISportUCSubEventsMapper> subEventsMapperProvider,
      Provider<ISportUCScoresMapper> scoresMapperProvider,
      Provider<ISportUCQuotesMapper> quotesMapperProvider) {
    return new SportUCEventsMapper_Factory(subEventsMapperProvider, scoresMapperProvider, quotesMapperProvider);
  }

  public static SportUCEventsMapper newInstance(ISportUCSubEventsMapper subEventsMapper,
      ISportUCScoresMapper scoresMapper, ISportUCQuotesMapper quotesMapper) {
    return new SportUCEventsMapper(subEventsMapper, scoresMapper, quotesMapper);
  }
}
