/*
 * Builds SportUCMapper from a markets mapper and a tournaments mapper. get() reads both providers
 * on each call and passes them to newInstance, which invokes the constructor.
 */
package com.meldalor.line.commons.domain.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportUCMapper_Factory implements Factory<SportUCMapper> {
  private final Provider<ISportUCMarketsMapper> marketsMapperProvider;

  private final Provider<ISportUCTournamentsMapper> tournamentsMapperProvider;

  public SportUCMapper_Factory(Provider<ISportUCMarketsMapper> marketsMapperProvider,
      Provider<ISportUCTournamentsMapper> tournamentsMapperProvider) {
    this.marketsMapperProvider = marketsMapperProvider;
    this.tournamentsMapperProvider = tournamentsMapperProvider;
  }

  @Override
  public SportUCMapper get() {
    // The markets provider is read before the tournaments one. SportUCTournamentsMapper_Factory
    // also takes a markets mapper provider, so whether both mappers share one markets mapper
    // depends on provider scoping outside this class.
    return newInstance(marketsMapperProvider.get(), tournamentsMapperProvider.get());
  }

  public static SportUCMapper_Factory create(Provider<ISportUCMarketsMapper> marketsMapperProvider,
      Provider<ISportUCTournamentsMapper> tournamentsMapperProvider) {
    return new SportUCMapper_Factory(marketsMapperProvider, tournamentsMapperProvider);
  }

  public static SportUCMapper newInstance(ISportUCMarketsMapper marketsMapper,
      ISportUCTournamentsMapper tournamentsMapper) {
    return new SportUCMapper(marketsMapper, tournamentsMapper);
  }
}
