/*
 * Assembles AppConfigRepository from four collaborators: the remote and local external-config data
 * sources, the internal config data source and the AppConfigMapper. Each is held as a Provider, so
 * none is created when the factory itself is constructed; get() resolves them together and hands
 * them to newInstance. The factory stores no repository, so repeated get() calls yield separate
 * repository objects, each paired with whatever instances the providers return at that time.
 */
package com.solrerix.data.core.config.impl;

import com.solrerix.data.core.config.impl.datasource.external.IExternalConfigLocalDataSource;
import com.solrerix.data.core.config.impl.datasource.external.IExternalConfigRemoteDataSource;
import com.solrerix.data.core.config.impl.datasource.internal.IInternalConfigDataSource;
import com.solrerix.data.core.config.impl.mapper.AppConfigMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigRepository_Factory implements Factory<AppConfigRepository> {
  private final Provider<IExternalConfigRemoteDataSource> externalConfigRemoteDataSourceProvider;

  private final Provider<IExternalConfigLocalDataSource> externalConfigLocalDataSourceProvider;

  private final Provider<IInternalConfigDataSource> internalConfigDataSourceProvider;

  private final Provider<AppConfigMapper> appConfigMapperProvider;

  /**
   * Only stores the providers; calling get() on them here would force the data sources to be built
   * before any repository is requested.
   */
  public AppConfigRepository_Factory(
      Provider<IExternalConfigRemoteDataSource> externalConfigRemoteDataSourceProvider,
      Provider<IExternalConfigLocalDataSource> externalConfigLocalDataSourceProvider,
      Provider<IInternalConfigDataSource> internalConfigDataSourceProvider,
      Provider<AppConfigMapper> appConfigMapperProvider) {
    this.externalConfigRemoteDataSourceProvider = externalConfigRemoteDataSourceProvider;
    this.externalConfigLocalDataSourceProvider = externalConfigLocalDataSourceProvider;
    this.internalConfigDataSourceProvider = internalConfigDataSourceProvider;
    this.appConfigMapperProvider = appConfigMapperProvider;
  }

  @Override
  public AppConfigRepository get() {
    // Arguments are evaluated left to right, so the remote source is resolved first and the mapper
    // last; a failure in an earlier provider stops the rest from being queried.
    return newInstance(externalConfigRemoteDataSourceProvider.get(), externalConfigLocalDataSourceProvider.get(), internalConfigDataSourceProvider.get(), appConfigMapperProvider.get());
  }

  public static AppConfigRepository_Factory create(
      Provider<IExternalConfigRemoteDataSource> externalConfigRemoteDataSourceProvider,
      Provider<IExternalConfigLocalDataSource> externalConfigLocalDataSourceProvider,
      Provider<IInternalConfigDataSource> internalConfigDataSourceProvider,
      Provider<AppConfigMapper> appConfigMapperProvider) {
    return new AppConfigRepository_Factory(externalConfigRemoteDataSourceProvider, externalConfigLocalDataSourceProvider, internalConfigDataSourceProvider, appConfigMapperProvider);
  }

  public static AppConfigRepository newInstance(
      IExternalConfigRemoteDataSource externalConfigRemoteDataSource,
      IExternalConfigLocalDataSource externalConfigLocalDataSource,
      IInternalConfigDataSource internalConfigDataSource, AppConfigMapper appConfigMapper) {
    return new AppConfigRepository(externalConfigRemoteDataSource, externalConfigLocalDataSource, internalConfigDataSource, appConfigMapper);
  }
}
