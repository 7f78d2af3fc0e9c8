/*
 * Supplies ScopeSettingsRepository instances from six held providers: get() resolves all of them
 * and newInstance passes the results to the repository constructor in the same order. No provider
 * is touched before get() runs. The factory stores no repository, so each get() returns a new one.
 * Whether repositories share a session watcher, data source, scheduler provider, Gson or feature
 * set is decided by the providers supplied at construction.
 */
package com.meldalor.core.self.impl.fon.domain;

import android.content.Context;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.self.api.network.ISelfDataSource;
import com.meldalor.core.session.api.domain.ISessionController;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScopeSettingsRepository_Factory implements Factory<ScopeSettingsRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Typed to the Watcher interface nested in ISessionController, so the repository receives that
   * narrower type, not the full controller. The session module's watcher factory in this document
   * produces the same type.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ISelfDataSource> selfDataSourceProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public ScopeSettingsRepository_Factory(Provider<Context> contextProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISelfDataSource> selfDataSourceProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<Gson> gsonProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.contextProvider = contextProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.selfDataSourceProvider = selfDataSourceProvider;
    this.schedulerProvider = schedulerProvider;
    this.gsonProvider = gsonProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public ScopeSettingsRepository get() {
    // The providers are resolved left to right. If any of them throws, the later ones are not
    // queried and no repository is built.
    return newInstance(contextProvider.get(), sessionWatcherProvider.get(), selfDataSourceProvider.get(), schedulerProvider.get(), gsonProvider.get(), appFeaturesProvider.get());
  }

  public static ScopeSettingsRepository_Factory create(Provider<Context> contextProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISelfDataSource> selfDataSourceProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<Gson> gsonProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // Static counterpart to the constructor, taking the same six providers in the same order.
    return new ScopeSettingsRepository_Factory(contextProvider, sessionWatcherProvider, selfDataSourceProvider, schedulerProvider, gsonProvider, appFeaturesProvider);
  }

  public static ScopeSettingsRepository newInstance(Context context,
      ISessionController.Watcher sessionWatcher, ISelfDataSource selfDataSource,
      ISchedulerProvider schedulerProvider, Gson gson, IAppFeatures appFeatures) {
    // Can be called directly with objects that are already resolved, bypassing the providers
    // entirely.
    return new ScopeSettingsRepository(context, sessionWatcher, selfDataSource, schedulerProvider, gson, appFeatures);
  }
}
