/*
 * Supplies SuperexpressRepository objects to Dagger. The constructor only stores four providers.
 * get() pulls the data source, cache, locale manager and app features from them and passes the
 * values to newInstance, which runs the repository constructor, so each get() yields a new
 * repository. The static create and newInstance build the factory, or a repository, without
 * needing an existing factory instance.
 */
package com.meldalor.superexpress.impl.fon.domain.repository;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.superexpress.impl.fon.domain.cache.ISuperexpressCache;
import com.meldalor.superexpress.impl.fon.network.ISuperexpressDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperexpressRepository_Factory implements Factory<SuperexpressRepository> {
  private final Provider<ISuperexpressDataSource> dataSourceProvider;

  private final Provider<ISuperexpressCache> cacheProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public SuperexpressRepository_Factory(Provider<ISuperexpressDataSource> dataSourceProvider,
      Provider<ISuperexpressCache> cacheProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.cacheProvider = cacheProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public SuperexpressRepository get() {
    // Java evaluates these arguments left to right, so the providers are queried as data source,
    // cache, locale manager, then app features. A provider that throws stops the build before the
    // later ones are queried. A null provider stored by the constructor first fails here, with a
    // NullPointerException.
    return newInstance(dataSourceProvider.get(), cacheProvider.get(), localeManagerProvider.get(), appFeaturesProvider.get());
  }

  public static SuperexpressRepository_Factory create(
      Provider<ISuperexpressDataSource> dataSourceProvider,
      Provider<ISuperexpressCache> cacheProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new SuperexpressRepository_Factory(dataSourceProvider, cacheProvider, localeManagerProvider, appFeaturesProvider);
  }

  /**
   * Takes ready dependencies rather than providers, so it builds one repository with no provider
   * lookup. get() routes through it, so both paths share a single construction call.
   */
  public static SuperexpressRepository newInstance(ISuperexpressDataSource dataSource,
      ISuperexpressCache cache, ILocaleManager localeManager, IAppFeatures appFeatures) {
    return new SuperexpressRepository(dataSource, cache, localeManager, appFeatures);
  }
}
