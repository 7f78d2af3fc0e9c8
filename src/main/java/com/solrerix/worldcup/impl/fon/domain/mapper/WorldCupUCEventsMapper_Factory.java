/*
 * Provides WorldCupUCEventsMapper instances from three providers: a markets mapper, a tournaments
 * mapper and a clock, each resolved again on every get() call. The static newInstance builds the
 * mapper from ready values, and create wraps the providers into a new factory.
 */
package com.solrerix.worldcup.impl.fon.domain.mapper;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.line.commons.domain.mapper.ISportUCMarketsMapper;
import com.meldalor.line.commons.domain.mapper.ISportUCTournamentsMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldCupUCEventsMapper_Factory implements Factory<WorldCupUCEventsMapper> {
  private final Provider<ISportUCMarketsMapper> marketsMapperProvider;

  private final Provider<ISportUCTournamentsMapper> tournamentsMapperProvider;

  private final Provider<IClock> clockProvider;

  public WorldCupUCEventsMapper_Factory(Provider<ISportUCMarketsMapper> marketsMapperProvider,
      Provider<ISportUCTournamentsMapper> tournamentsMapperProvider,
      Provider<IClock> clockProvider) {
    this.marketsMapperProvider = marketsMapperProvider;
    this.tournamentsMapperProvider = tournamentsMapperProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public WorldCupUCEventsMapper get() {
    // A new mapper is built on each call, with the providers queried in constructor order.
    return newInstance(marketsMapperProvider.get(), tournamentsMapperProvider.get(), clockProvider.get());
  }

  public static WorldCupUCEventsMapper_Factory create(
      Provider<ISportUCMarketsMapper> marketsMapperProvider,
      Provider<ISportUCTournamentsMapper> tournamentsMapperProvider,
      Provider<IClock> clockProvider) {
    return new WorldCupUCEventsMapper_Factory(marketsMapperProvider, tournamentsMapperProvider, clockProvider);
  }

  public static WorldCupUCEventsMapper newInstance(ISportUCMarketsMapper marketsMapper,
      ISportUCTournamentsMapper tournamentsMapper, IClock clock) {
    // The parameter order must stay aligned with the mapper's constructor signature.
    return new WorldCupUCEventsMapper(marketsMapper, tournamentsMapper, clock);
  }
}
