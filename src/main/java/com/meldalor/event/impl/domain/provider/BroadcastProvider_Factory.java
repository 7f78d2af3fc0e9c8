/*
 * Supplies BroadcastProvider objects to a Dagger graph, combining two network data sources, a
 * scope settings repository, feature flags and a URL formatter. Providers are stored once at
 * construction. Each get() resolves them all and builds a new BroadcastProvider through
 * newInstance. The hls data source and use case factories shown here take IBroadcastProvider
 * through their own providers, and this class can serve that binding.
 */
package com.meldalor.event.impl.domain.provider;

import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.event.commons.network.datasource.IBroadcastingDataSource;
import com.meldalor.event.commons.network.datasource.IMatchCenterDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BroadcastProvider_Factory implements Factory<BroadcastProvider> {
  private final Provider<IBroadcastingDataSource> broadcastingDataSourceProvider;

  private final Provider<IMatchCenterDataSource> matchCenterDataSourceProvider;

  private final Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  /**
   * No null checks are made here, so a null provider surfaces only later, inside get().
   */
  public BroadcastProvider_Factory(
      Provider<IBroadcastingDataSource> broadcastingDataSourceProvider,
      Provider<IMatchCenterDataSource> matchCenterDataSourceProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IUrlFormatter> urlFormatterProvider) {
    this.broadcastingDataSourceProvider = broadcastingDataSourceProvider;
    this.matchCenterDataSourceProvider = matchCenterDataSourceProvider;
    this.scopeSettingsRepositoryProvider = scopeSettingsRepositoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.urlFormatterProvider = urlFormatterProvider;
  }

  @Override
  public BroadcastProvider get() {
    // The five providers are read left to right in the same order as the fields. A new
    // BroadcastProvider is created on every call, so any sharing has to come from scoping the
    // binding outside this factory.
    return newInstance(broadcastingDataSourceProvider.get(), matchCenterDataSourceProvider.get(), scopeSettingsRepositoryProvider.get(), appFeaturesProvider.get(), urlFormatterProvider.get());
  }

  public static BroadcastProvider_Factory create(
      Provider<IBroadcastingDataSource> broadcastingDataSourceProvider,
      Provider<IMatchCenterDataSource> matchCenterDataSourceProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IUrlFormatter> urlFormatterProvider) {
    // Equivalent to calling the constructor. Keeping a static entry point lets wiring code build
    // the factory without naming the constructor.
    return new BroadcastProvider_Factory(broadcastingDataSourceProvider, matchCenterDataSourceProvider, scopeSettingsRepositoryProvider, appFeaturesProvider, urlFormatterProvider);
  }

  /**
   * Argument order mirrors the BroadcastProvider constructor exactly. A reorder there with
   * matching parameter types would compile but pass the wrong objects unless it is repeated here
   * and in get().
   */
  public static BroadcastProvider newInstance(
      IBroadcastingDataSource broadcastingDataSource,
      IMatchCenterDataSource matchCenterDataSource,
      IScopeSettingsRepository scopeSettingsRepository, IAppFeatures appFeatures,
      IUrlFormatter urlFormatter) {
    return new BroadcastProvider(broadcastingDataSource, matchCenterDataSource, scopeSettingsRepository, appFeatures, urlFormatter);
  }
}
