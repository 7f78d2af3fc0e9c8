/*
 * Builds AppUpdateRepository objects for Dagger from a single IAppUpdateDataSource provider. get()
 * resolves the data source at call time and passes it to newInstance, which invokes the
 * constructor. The factory keeps no instance, so each get() yields a new repository wrapping
 * whatever data source the provider returns.
 */
package com.meldalor.appupdate.impl.domain.repository;

import com.meldalor.appupdate.impl.network.IAppUpdateDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppUpdateRepository_Factory implements Factory<AppUpdateRepository> {
  private final Provider<IAppUpdateDataSource> appUpdateDataSourceProvider;

  public AppUpdateRepository_Factory(
      Provider<IAppUpdateDataSource> appUpdateDataSourceProvider) {
    this.appUpdateDataSourceProvider = appUpdateDataSourceProvider;
  }

  @Override
  public AppUpdateRepository get() {
    // Resolving the data source here rather than in the constructor defers its creation until a
    // repository is actually requested.
    return newInstance(appUpdateDataSourceProvider.get());
  }

  public static AppUpdateRepository_Factory create(
      Provider<IAppUpdateDataSource> appUpdateDataSourceProvider) {
    return new AppUpdateRepository_Factory(appUpdateDataSourceProvider);
  }

  public static AppUpdateRepository newInstance(IAppUpdateDataSource appUpdateDataSource) {
    return new AppUpdateRepository(appUpdateDataSource);
  }
}
