/*
 * Builds five sportbook singletons from providers the app graph hands in. Each dependency is
 * resolved only when its own singleton is first requested. The logo repository reads through the
 * shared line data source. The full-line repository owns a separate data source made just for it.
 * The sponsor logos combine content, runtime data, features, app info, device info and theme.
 */
package com.solrerix.app.di;

import com.meldalor.core.sportbook.api.fullline.IFullLineRepository;
import com.meldalor.core.sportbook.commons.fullline.FullLineDataSource;
import com.meldalor.core.sportbook.commons.fullline.FullLineRepository;
import com.google.gson.GsonBuilder;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.core.sportbook.api.logo.ILogoRepository;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.core.sportbook.commons.logo.LogoRepository;
import com.meldalor.core.sportbook.commons.network.factorscatalog.FactorsCatalogDataSource;
import com.meldalor.core.sportbook.commons.network.factorscatalog.IFactorsCatalogDataSource;
import com.meldalor.core.sportbook.commons.network.linemobile.ILineMobileDataSource;
import com.meldalor.core.sportbook.commons.network.linemobile.LineMobileDataSource;
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.provider.SponsorLogoProvider;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The sportbook part of the singleton graph, written by hand like a Dagger component (these
 * {@code @Inject} constructors have no committed factory): the line server's event data source
 * (lineup, live info, event page layouts, logos), the factors catalog data source and the logo
 * repository, and the sponsor logos of the loading placeholders (from the CMS), all singletons.
 * It takes the shared networking, content and theme bindings from the app graph.
 */
public final class SportGraph {
  /**
   * Also feeds the logo repository, so logos and line data go through one data source instance.
   */
  private final Provider<ILineMobileDataSource> lineMobileDataSourceProvider;

  /**
   * This source takes no device info, unlike the line and full-line sources.
   */
  private final Provider<IFactorsCatalogDataSource> factorsCatalogDataSourceProvider;

  private final Provider<ILogoRepository> logoRepositoryProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  /**
   * Its FullLineDataSource is made inside the DoubleCheck lambda. That gives one data source for
   * the repository's lifetime, separate from the line data source.
   */
  private final Provider<IFullLineRepository> fullLineRepositoryProvider;

  public SportGraph(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider) {
    // Every input provider is called only on the first get, after which the same data source is
    // returned.
    this.lineMobileDataSourceProvider = DoubleCheck.provider(() -> new LineMobileDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(),
        scopeSettingsRepositoryProvider.get()));
    this.factorsCatalogDataSourceProvider = DoubleCheck.provider(() -> new FactorsCatalogDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), scopeSettingsRepositoryProvider.get()));
    // Reads the lineMobileDataSourceProvider field at first get; it was assigned above, so it is
    // not null.
    this.logoRepositoryProvider = DoubleCheck.provider(
        () -> new LogoRepository(lineMobileDataSourceProvider.get()));
    // All six dependencies are fetched once, when the first caller asks for sponsor logos.
    this.sponsorLogoProvider = DoubleCheck.provider(() -> new SponsorLogoProvider(
        contentRepositoryProvider.get(), runtimeDataProvider.get(), appFeaturesProvider.get(),
        appMetaInfoProvider.get(), deviceInfoProvider.get(), themeManagerProvider.get()));
    // Uses the same networking inputs as the line data source, but builds a second data source
    // rather than sharing it.
    this.fullLineRepositoryProvider = DoubleCheck.provider(() -> new FullLineRepository(new FullLineDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(),
        scopeSettingsRepositoryProvider.get())));
  }

  public ILineMobileDataSource lineMobileDataSource() {
    // Returns the singleton that logoRepository() also uses internally.
    return lineMobileDataSourceProvider.get();
  }

  public IFactorsCatalogDataSource factorsCatalogDataSource() {
    return factorsCatalogDataSourceProvider.get();
  }

  public ILogoRepository logoRepository() {
    return logoRepositoryProvider.get();
  }

  public ISponsorLogoProvider sponsorLogoProvider() {
    return sponsorLogoProvider.get();
  }

  /** The live events' scores and clocks from the line's full feed (the event updaters poll it). */
  public IFullLineRepository fullLineRepository() {
    // The first call creates both the repository and its private data source; later calls return
    // the same repository.
    return fullLineRepositoryProvider.get();
  }
}
