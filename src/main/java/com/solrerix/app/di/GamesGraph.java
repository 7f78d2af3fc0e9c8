/*
 * Builds the quick games and lottery use cases from the networking, content, session, profile,
 * locale and device providers passed in. The data source and the repository over it are memoized,
 * so every use case works on one repository. The four use-case providers build a new object on
 * each get. The product URL use case pairs that repository with a new lottery use case.
 */
package com.solrerix.app.di;

import com.google.gson.GsonBuilder;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.feature.quickgames.impl.domain.repository.IQuickGamesRepository;
import com.meldalor.feature.quickgames.impl.domain.repository.QuickGamesRepository;
import com.meldalor.feature.quickgames.impl.domain.usecase.GetQuickGameProductUrlUC;
import com.meldalor.feature.quickgames.impl.domain.usecase.GetQuickGamesProductsUC;
import com.meldalor.feature.quickgames.impl.domain.usecase.QuickGamesUC;
import com.meldalor.feature.quickgames.impl.network.IQuickGamesDataSource;
import com.meldalor.feature.quickgames.impl.network.QuickGamesDataSource_Factory;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.lottery.api.domain.usecase.ILotteryUC;
import com.meldalor.lottery.impl.domain.usecase.LotteryUC_Factory;
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGameProductUrlUC;
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGamesProductsUC;
import com.meldalor.quickgames.api.domain.usecase.IQuickGamesUC;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The games screens' part of the graph (quick games, lottery), written by hand like a Dagger
 * component from the committed factories: the quick games data source and repository
 * (singletons), the native lobby's products (from the CMS), the lobby and product URL use cases and the lottery use case (not scoped). It
 * takes the shared networking, content, session, profile and locale bindings from the app graph.
 */
public final class GamesGraph {
  public final Provider<IQuickGamesDataSource> quickGamesDataSourceProvider;

  public final Provider<IQuickGamesRepository> quickGamesRepositoryProvider;

  public final Provider<IQuickGamesUC> quickGamesUCProvider;

  public final Provider<ILotteryUC> lotteryUCProvider;

  public final Provider<IGetQuickGameProductUrlUC> getQuickGameProductUrlUCProvider;

  public final Provider<IGetQuickGamesProductsUC> getQuickGamesProductsUCProvider;

  public GamesGraph(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    // The method reference adapts the factory's get into the Provider that DoubleCheck memoizes,
    // so the graph holds only one data source however often it is requested.
    this.quickGamesDataSourceProvider = DoubleCheck.provider(QuickGamesDataSource_Factory.create(
        httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider,
        clockProvider, deviceInfoProvider)::get);
    // Reads the memoized data source, so the single repository always wraps that one source.
    this.quickGamesRepositoryProvider = DoubleCheck.provider(
        () -> new QuickGamesRepository(quickGamesDataSourceProvider.get()));
    // An unscoped lambda, so each get makes a new use case from the current locale manager and the
    // shared repository.
    this.quickGamesUCProvider = () -> new QuickGamesUC(localeManagerProvider.get(), quickGamesRepositoryProvider.get());
    // The method reference turns the factory into a plain Provider without memoizing it, so each
    // get builds a new lottery use case.
    this.lotteryUCProvider = LotteryUC_Factory.create(profileWatcherProvider, sessionWatcherProvider,
        contentRepositoryProvider, appMetaInfoProvider, deviceInfoProvider, localeManagerProvider)::get;
    // Each get pairs the shared repository with a new lottery use case from the provider above.
    this.getQuickGameProductUrlUCProvider = () -> new GetQuickGameProductUrlUC(
        quickGamesRepositoryProvider.get(), lotteryUCProvider.get());
    // Reads only the content repository; it does not touch the quick games data source or
    // repository.
    this.getQuickGamesProductsUCProvider = () -> new GetQuickGamesProductsUC(contentRepositoryProvider.get());
  }
}
