/*
 * Builds SportRepository objects for Dagger from four providers: a sport data source, logo and
 * flag repositories, and a mapper. The providers are stored at construction and read only when
 * get() runs. get() resolves all four and passes them to newInstance, so each call creates a new
 * SportRepository. create does the same job as the constructor, and newInstance serves callers
 * that already hold the four dependencies.
 */
package com.meldalor.line.commons.domain.repository;

import com.meldalor.core.sportbook.api.logo.IFlagsRepository;
import com.meldalor.core.sportbook.api.logo.ILogoRepository;
import com.meldalor.line.commons.domain.mapper.ISportRepositoryMapper;
import com.meldalor.line.commons.network.datasource.ISportDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportRepository_Factory implements Factory<SportRepository> {
  private final Provider<ISportDataSource> sportDataSourceProvider;

  private final Provider<ILogoRepository> logoRepositoryProvider;

  private final Provider<IFlagsRepository> flagsRepositoryProvider;

  private final Provider<ISportRepositoryMapper> mapperProvider;

  public SportRepository_Factory(Provider<ISportDataSource> sportDataSourceProvider,
      Provider<ILogoRepository> logoRepositoryProvider,
      Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<ISportRepositoryMapper> mapperProvider) {
    this.sportDataSourceProvider = sportDataSourceProvider;
    this.logoRepositoryProvider = logoRepositoryProvider;
    this.flagsRepositoryProvider = flagsRepositoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public SportRepository get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor-argument
    // order; if one throws, the call stops before any repository is built.
    return newInstance(sportDataSourceProvider.get(), logoRepositoryProvider.get(), flagsRepositoryProvider.get(), mapperProvider.get());
  }

  public static SportRepository_Factory create(
      Provider<ISportDataSource> sportDataSourceProvider,
      Provider<ILogoRepository> logoRepositoryProvider,
      Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<ISportRepositoryMapper> mapperProvider) {
    return new SportRepository_Factory(sportDataSourceProvider, logoRepositoryProvider, flagsRepositoryProvider, mapperProvider);
  }

  /**
   * Skips the providers and calls the constructor directly, so nothing here checks the arguments
   * for null.
   */
  public static SportRepository newInstance(ISportDataSource sportDataSource,
      ILogoRepository logoRepository, IFlagsRepository flagsRepository,
      ISportRepositoryMapper mapper) {
    return new SportRepository(sportDataSource, logoRepository, flagsRepository, mapper);
  }
}
