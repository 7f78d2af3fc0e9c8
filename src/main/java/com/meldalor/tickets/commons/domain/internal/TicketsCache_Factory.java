/*
 * Creates TicketsCache instances for Dagger from a cache factory, a profile watcher and the app
 * features. The constructor stores three Providers. get() resolves each one once, in that order,
 * and passes the values to newInstance, so every get() returns a new cache.
 */
package com.meldalor.tickets.commons.domain.internal;

import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.profile.api.domain.IProfileController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsCache_Factory implements Factory<TicketsCache> {
  private final Provider<ICacheFactory> cacheFactoryProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public TicketsCache_Factory(Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.cacheFactoryProvider = cacheFactoryProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public TicketsCache get() {
    // Nothing is memoized, so two get() calls yield two separate TicketsCache objects.
    return newInstance(cacheFactoryProvider.get(), profileWatcherProvider.get(), appFeaturesProvider.get());
  }

  public static TicketsCache_Factory create(Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new TicketsCache_Factory(cacheFactoryProvider, profileWatcherProvider, appFeaturesProvider);
  }

  /**
   * Direct constructor call, usable without Providers when the three dependencies are already at
   * hand.
   */
  public static TicketsCache newInstance(ICacheFactory cacheFactory,
      IProfileController.Watcher profileWatcher, IAppFeatures appFeatures) {
    return new TicketsCache(cacheFactory, profileWatcher, appFeatures);
  }
}
