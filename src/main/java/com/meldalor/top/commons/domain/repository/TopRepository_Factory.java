/*
 * Wires a TopRepository from a data source and a repository mapper. get() resolves both Providers,
 * data source first and then mapper, and passes them to newInstance, which constructs a new
 * repository each time. The factory itself stores only the two Providers.
 */
package com.meldalor.top.commons.domain.repository;

import com.meldalor.top.commons.domain.mapper.ITopRepositoryMapper;
import com.meldalor.top.commons.network.ITopDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopRepository_Factory implements Factory<TopRepository> {
  private final Provider<ITopDataSource> topDataSourceProvider;

  private final Provider<ITopRepositoryMapper> mapperProvider;

  public TopRepository_Factory(Provider<ITopDataSource> topDataSourceProvider,
      Provider<ITopRepositoryMapper> mapperProvider) {
    this.topDataSourceProvider = topDataSourceProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public TopRepository get() {
    return newInstance(topDataSourceProvider.get(), mapperProvider.get());
  }

  public static TopRepository_Factory create(Provider<ITopDataSource> topDataSourceProvider,
      Provider<ITopRepositoryMapper> mapperProvider) {
    return new TopRepository_Factory(topDataSourceProvider, mapperProvider);
  }

  /**
   * Parameters follow the TopRepository constructor order exactly. Since the two types differ,
   * swapping them here without changing the constructor would not compile.
   */
  public static TopRepository newInstance(ITopDataSource topDataSource, ITopRepositoryMapper mapper) {
    return new TopRepository(topDataSource, mapper);
  }
}
