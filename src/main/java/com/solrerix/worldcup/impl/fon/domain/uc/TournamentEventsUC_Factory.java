/*
 * Builds TournamentEventsUC instances from three injected providers: a sport repository, a special
 * tables catalog repository and an events mapper. The providers are stored when the factory is
 * made. Each get() takes one value from every provider and hands them to newInstance, which calls
 * the use case constructor.
 */
package com.solrerix.worldcup.impl.fon.domain.uc;

import com.solrerix.worldcup.impl.fon.domain.mapper.IWorldCupUCEventsMapper;
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository;
import com.meldalor.line.commons.domain.repository.ISportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TournamentEventsUC_Factory implements Factory<TournamentEventsUC> {
  private final Provider<ISportRepository> sportRepositoryProvider;

  private final Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider;

  private final Provider<IWorldCupUCEventsMapper> mapperProvider;

  public TournamentEventsUC_Factory(
      Provider<ISportRepository> sportRepositoryProvider,
      Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider,
      Provider<IWorldCupUCEventsMapper> mapperProvider) {
    this.sportRepositoryProvider = sportRepositoryProvider;
    this.specialTablesCatalogRepositoryProvider = specialTablesCatalogRepositoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public TournamentEventsUC get() {
    // The providers are read left to right on every call, and a fresh TournamentEventsUC is made
    // each time. Nothing is cached here, so two calls give two distinct objects.
    return newInstance(sportRepositoryProvider.get(), specialTablesCatalogRepositoryProvider.get(), mapperProvider.get());
  }

  public static TournamentEventsUC_Factory create(
      Provider<ISportRepository> sportRepositoryProvider,
      Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider,
      Provider<IWorldCupUCEventsMapper> mapperProvider) {
    // Only wraps the providers; none of them is called until get().
    return new TournamentEventsUC_Factory(sportRepositoryProvider, specialTablesCatalogRepositoryProvider, mapperProvider);
  }

  public static TournamentEventsUC newInstance(ISportRepository sportRepository,
      ISpecialTablesCatalogRepository specialTablesCatalogRepository, IWorldCupUCEventsMapper mapper) {
    // Builds the use case straight from dependencies that are already resolved, bypassing the
    // providers.
    return new TournamentEventsUC(sportRepository, specialTablesCatalogRepository, mapper);
  }
}
