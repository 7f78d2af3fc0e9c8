/*
 * Builds SportUCSubEventsMapper around a quotes mapper. get() reads the provider once per call,
 * and newInstance calls the constructor.
 */
package com.meldalor.line.commons.domain.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportUCSubEventsMapper_Factory implements Factory<SportUCSubEventsMapper> {
  private final Provider<ISportUCQuotesMapper> quotesMapperProvider;

  public SportUCSubEventsMapper_Factory(Provider<ISportUCQuotesMapper> quotesMapperProvider) {
    this.quotesMapperProvider = quotesMapperProvider;
  }

  @Override
  public SportUCSubEventsMapper get() {
    // SportUCEventsMapper_Factory also takes a quotes mapper provider. Whether the sub-events and
    // events mappers share one quotes mapper depends on that provider's scoping.
    return newInstance(quotesMapperProvider.get());
  }

  public static SportUCSubEventsMapper_Factory create(
      Provider<ISportUCQuotesMapper> quotesMapperProvider) {
    return new SportUCSubEventsMapper_Factory(quotesMapperProvider);
  }

  public static SportUCSubEventsMapper newInstance(ISportUCQuotesMapper quotesMapper) {
    return new SportUCSubEventsMapper(quotesMapper);
  }
}
