/*
 * Builds the history-related part of the app graph in the shape of a generated Dagger component,
 * with every dependency held as a Provider. DoubleCheck-wrapped providers build their object on
 * the first get() and then return that same object. The bare factory providers build a new
 * instance on every get(). The Rx coupon repository joins the network-driven manager with the Room
 * table's DAO, and the coroutine repository is made over it. The first- and next-page use cases of
 * the bets history receive both the new betting-history repository and the operations use case,
 * plus app features. Two providers need graphs built elsewhere, so they come from methods instead
 * of the constructor.
 */
package com.solrerix.app.di;

import android.content.Context;

import androidx.room.Room;

import com.google.gson.GsonBuilder;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.coupon.commons.network.ICouponSellDataSource;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;
import com.meldalor.history.commons.domain.db.CouponHistoryDb;
import com.meldalor.history.commons.domain.manager.HistoryManager;
import com.meldalor.history.commons.domain.manager.IHistoryManager;
import com.meldalor.history.commons.domain.repository.HistoryRepositoryRx;
import com.meldalor.history.commons.network.HistoryDataSource;
import com.meldalor.history.commons.network.IHistoryDataSource;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;

import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository;
import com.solrerix.bets.api.domain.uc.IGetBetTypesUC;
import com.solrerix.bets.impl.domain.local.BettingHistoryLocalDataSource_Factory;
import com.solrerix.bets.impl.domain.repository.BettingHistoryRepository_Factory;
import com.solrerix.bets.impl.domain.uc.GetBetTypesUC_Factory;
import com.solrerix.bets.impl.network.BettingHistoryDataSource_Factory;
import com.solrerix.bets.impl.network.IBettingHistoryDataSource;
import com.solrerix.bets.impl.domain.local.IBettingHistoryLocalDataSource;

import com.meldalor.operations.api.domain.repository.IOperationsRepository;
import com.meldalor.operations.api.domain.usecase.IBetTypeUC;
import com.meldalor.operations.api.domain.usecase.IOperationsUC;
import com.meldalor.operations.commons.domain.cache.DictionaryCache_Factory;
import com.meldalor.operations.commons.domain.cache.IDictionaryCache;
import com.meldalor.operations.commons.domain.mapper.HistoryItemDetailsResponseMapper;
import com.meldalor.operations.commons.domain.mapper.LineCouponMapper;
import com.meldalor.operations.commons.domain.repository.OperationsRepository_Factory;
import com.meldalor.operations.commons.domain.usecase.BetTypeUC_Factory;
import com.meldalor.operations.commons.domain.usecase.OperationsUC_Factory;
import com.meldalor.operations.commons.network.IOperationsDataSource;
import com.meldalor.operations.commons.network.OperationsDataSource_Factory;
import com.solrerix.bets.api.domain.uc.IGetOldBettingHistoryStateUC;
import com.solrerix.bets.api.domain.uc.ILoadFirstBettingHistoryPageUC;
import com.solrerix.bets.api.domain.uc.ILoadNextBettingHistoryPageUC;
import com.solrerix.bets.impl.domain.uc.GetOldBettingHistoryStateUC_Factory;
import com.solrerix.bets.impl.domain.uc.LoadFirstBettingHistoryPageUC_Factory;
import com.solrerix.bets.impl.domain.uc.LoadNextBettingHistoryPageUC_Factory;

import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.operations.api.domain.agent.IBysonAgent;
import com.meldalor.operations.commons.domain.agent.BysonAgent_Factory;
import com.meldalor.operations.commons.network.BysonDataSource_Factory;
import com.meldalor.operations.commons.network.IBysonDataSource;

import com.solrerix.data.history.api.IHistoryRepository;
import com.solrerix.data.history.impl.HistoryRepository_Factory;

import com.solrerix.bets.api.domain.uc.IGetBetDetailsInfoUC;
import com.solrerix.bets.api.domain.uc.IUpdateBettingHistoryUC;
import com.solrerix.bets.impl.domain.uc.GetBetDetailsInfoUC_Factory;
import com.solrerix.bets.impl.domain.uc.UpdateBettingHistoryUC_Factory;

import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.history.api.domain.usecase.ICouponHistoryUC;
import com.meldalor.history.commons.domain.usecase.CouponHistoryUC;

import dagger.internal.DoubleCheck;


import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The coupon history part of the singleton graph, in the style of Dagger's generated components:
 * the history data source, the manager that keeps the signed-in client's coupons and their sale
 * conditions up to date while the application is started, the device's own table of placed
 * coupons, and the repository over both that the host, the drawer, the bet slip and the banners
 * read; the bets history (new history API) with its bet types and page use cases, and the account
 * operations (old history) they fall back on.
 */
public final class HistoryGraph {
  /** Room's file name of the placed-coupons table. */
  static final String COUPON_HISTORY_DB = "coupon_history_db";

  /**
   * Made once on first get(); the manager reads it through this provider.
   */
  public final Provider<IHistoryDataSource> historyDataSourceProvider;

  /**
   * Built on first get() instead of at graph construction, and DoubleCheck keeps one database
   * object for this graph.
   */
  public final Provider<CouponHistoryDb> couponHistoryDbProvider;

  /**
   * One manager for the graph, over the history source, the coupon-sell source, the session
   * watcher, features, locale and the application lifecycle.
   */
  public final Provider<IHistoryManager> historyManagerProvider;

  /**
   * Its first get() also forces the database provider, because it needs the table's DAO.
   */
  public final Provider<IHistoryRepositoryRx> historyRepositoryProvider;

  /** The coupon history for the coroutine screens (bonus bet coupons). */
  public final Provider<IHistoryRepository> coroutineHistoryRepositoryProvider;

  /** The bets history (pages, updates, bet types) of the new history API. */
  public final Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider;

  /**
   * Not wrapped, so each get() makes a new use case, all over the single betting-history
   * repository.
   */
  public final Provider<IGetBetTypesUC> getBetTypesUCProvider;

  /** The account operations (pages, coupon details) and the use case over them. */
  public final Provider<IOperationsRepository> operationsRepositoryProvider;

  /**
   * Unscoped, so each get() gives a new use case over the one operations repository.
   */
  public final Provider<IOperationsUC> operationsUCProvider;

  /** The operations' bet type dictionary for the tickets screens. */
  public final Provider<IBetTypeUC> betTypeUCProvider;

  /** The signed-in client's link to the old site's history. */
  public final Provider<IBysonDataSource> bysonDataSourceProvider;

  /** The bets history's pages, from the new history API or, when it is off, from the account operations. */
  public final Provider<IGetOldBettingHistoryStateUC> getOldBettingHistoryStateUCProvider;

  /**
   * Unscoped; each get() builds a new use case over the providers passed to its factory.
   */
  public final Provider<ILoadFirstBettingHistoryPageUC> loadFirstBettingHistoryPageUCProvider;

  public final Provider<ILoadNextBettingHistoryPageUC> loadNextBettingHistoryPageUCProvider;

  public final Provider<IUpdateBettingHistoryUC> updateBettingHistoryUCProvider;

  /** A bet's coupon details. */
  public final Provider<IGetBetDetailsInfoUC> getBetDetailsInfoUCProvider;

  /**
   * The unchecked warning covers the double casts through Provider<?> that turn each factory's
   * concrete type into the interface type of its field.
   */
  @SuppressWarnings("unchecked")
  public HistoryGraph(
      Provider<Context> contextProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ICouponSellDataSource> couponSellDataSourceProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ApplicationLifecycleOwner> applicationLifecycleOwnerProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ICacheFactory> cacheFactoryProvider) {
    // These DoubleCheck lambdas read other fields only when get() runs, so their order among
    // themselves does not matter. The Factory.create calls further down take field values
    // immediately, so each must come after the fields it uses, or it would capture null.
    this.historyDataSourceProvider = DoubleCheck.provider(() -> new HistoryDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
    // COUPON_HISTORY_DB names the file that Room builds for this table.
    this.couponHistoryDbProvider = DoubleCheck.provider(() -> Room.databaseBuilder(
        contextProvider.get(), CouponHistoryDb.class, COUPON_HISTORY_DB).build());
    this.historyManagerProvider = DoubleCheck.provider(() -> new HistoryManager(
        historyDataSourceProvider.get(), couponSellDataSourceProvider.get(), sessionWatcherProvider.get(),
        appFeaturesProvider.get(), localeManagerProvider.get(), applicationLifecycleOwnerProvider.get()));
    this.historyRepositoryProvider = DoubleCheck.provider(() -> new HistoryRepositoryRx(
        schedulerProvider.get(), historyManagerProvider.get(), couponHistoryDbProvider.get().couponHistoryDao()));
    // HistoryRepository_Factory.create reads historyRepositoryProvider now, so it must be assigned
    // after it. Each get() makes a new coroutine repository, all over the same Rx singleton.
    this.coroutineHistoryRepositoryProvider = (Provider<IHistoryRepository>) (Provider<?>)
        HistoryRepository_Factory.create(historyRepositoryProvider);
    // The network and local data sources come from unscoped factories. Because the repository is
    // wrapped in DoubleCheck, each data source is created once, when the repository is first
    // requested.
    this.bettingHistoryRepositoryProvider = DoubleCheck.provider((Provider<IBettingHistoryRepository>) (Provider<?>)
        BettingHistoryRepository_Factory.create(
            (Provider<IBettingHistoryDataSource>) (Provider<?>) BettingHistoryDataSource_Factory.create(
                httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider,
                clockProvider, deviceInfoProvider),
            (Provider<IBettingHistoryLocalDataSource>) (Provider<?>)
                BettingHistoryLocalDataSource_Factory.create(cacheFactoryProvider)));
    // Takes bettingHistoryRepositoryProvider as it is now, so this line must stay below its
    // assignment.
    this.getBetTypesUCProvider = (Provider<IGetBetTypesUC>) (Provider<?>)
        GetBetTypesUC_Factory.create(bettingHistoryRepositoryProvider);
    // Same pattern: the dictionary cache and the operations data source are created once, inside
    // the single repository. The two mappers are passed as constructor references that act as
    // providers.
    this.operationsRepositoryProvider = DoubleCheck.provider((Provider<IOperationsRepository>) (Provider<?>)
        OperationsRepository_Factory.create(
            (Provider<IOperationsDataSource>) (Provider<?>) OperationsDataSource_Factory.create(
                httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider,
                clockProvider, deviceInfoProvider,
                (Provider<IDictionaryCache>) (Provider<?>) DictionaryCache_Factory.create(cacheFactoryProvider, clockProvider)),
            LineCouponMapper::new, HistoryItemDetailsResponseMapper::new));
    // Its own singleton, kept separate from the operations repository; bysonAgentProvider below
    // builds agents over it.
    this.bysonDataSourceProvider = DoubleCheck.provider((Provider<IBysonDataSource>) (Provider<?>)
        BysonDataSource_Factory.create(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
            sessionProxyProvider, clockProvider, deviceInfoProvider));
    // Both use cases are unscoped and read operationsRepositoryProvider now, so they must come
    // after it.
    this.operationsUCProvider = (Provider<IOperationsUC>) (Provider<?>) OperationsUC_Factory.create(operationsRepositoryProvider);
    this.betTypeUCProvider = (Provider<IBetTypeUC>) (Provider<?>) BetTypeUC_Factory.create(operationsRepositoryProvider);
    // Reads operationsUCProvider immediately, so it has to follow that assignment.
    this.getOldBettingHistoryStateUCProvider = (Provider<IGetOldBettingHistoryStateUC>) (Provider<?>)
        GetOldBettingHistoryStateUC_Factory.create(operationsUCProvider);
    // Needs the old-state provider assigned above, since create reads it now. Which history source
    // a page is loaded from is decided inside the use case, not here.
    this.loadFirstBettingHistoryPageUCProvider = (Provider<ILoadFirstBettingHistoryPageUC>) (Provider<?>)
        LoadFirstBettingHistoryPageUC_Factory.create(bettingHistoryRepositoryProvider, operationsUCProvider,
            getOldBettingHistoryStateUCProvider, appFeaturesProvider);
    // Same inputs as the first-page use case, plus the locale manager.
    this.loadNextBettingHistoryPageUCProvider = (Provider<ILoadNextBettingHistoryPageUC>) (Provider<?>)
        LoadNextBettingHistoryPageUC_Factory.create(bettingHistoryRepositoryProvider, operationsUCProvider,
            getOldBettingHistoryStateUCProvider, appFeaturesProvider, localeManagerProvider);
    this.updateBettingHistoryUCProvider = (Provider<IUpdateBettingHistoryUC>) (Provider<?>)
        UpdateBettingHistoryUC_Factory.create(bettingHistoryRepositoryProvider);
    // Built over the operations repository rather than the betting-history one.
    this.getBetDetailsInfoUCProvider = (Provider<IGetBetDetailsInfoUC>) (Provider<?>)
        GetBetDetailsInfoUC_Factory.create(operationsRepositoryProvider);
  }

  /**
   * The old-site link of the operations and bets history screens (their button shows for old
   * accounts when the CMS names it), over the profile, the CMS settings and the run's data.
   */
  @SuppressWarnings("unchecked")
  public Provider<IBysonAgent> bysonAgentProvider(Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider, Provider<RuntimeData> runtimeDataProvider) {
    // Each call returns a new unscoped factory. Every get() on it makes a new agent, and all of
    // them share the single Byson data source.
    return (Provider<IBysonAgent>) (Provider<?>) BysonAgent_Factory.create(bysonDataSourceProvider, profileWatcherProvider,
        contentRepositoryProvider, runtimeDataProvider);
  }

  /**
   * Null until couponHistoryUCProvider is first called; the method's synchronized lock guards its
   * check and assignment.
   */
  private Provider<ICouponHistoryUC> couponHistoryUCProvider;

  /**
   * The coupon history use case (the coupon history screens, the event page's coupons, the
   * favourites page), one for the app, made on first use over the session, this graph's coupons,
   * the line, the event repository, the subscriptions and the coupon sale.
   */
  public synchronized Provider<ICouponHistoryUC> couponHistoryUCProvider(BettingAppComponent component,
      ApplicationGraph app) {
    // Only the first call's component and app are captured. Later calls ignore their arguments and
    // return the same provider. For example, a call with graphs A and then one with graphs B still
    // yield a use case built over A.
    if (couponHistoryUCProvider == null) {
      // The provider exists from the first call, but the use case itself is made only on its first
      // get(), and DoubleCheck keeps that one instance afterwards.
      couponHistoryUCProvider = DoubleCheck.provider(() -> new CouponHistoryUC(app.sessionWatcherProvider.get(),
          historyRepositoryProvider.get(), app.sportGraph.fullLineRepository(), app.eventGraph.eventRepository(),
          app.subscriptionGraph.eventSubscriptionUCProvider.get(), app.subscriptionGraph.couponSubscriptionUCProvider.get(),
          app.betSlipGraph.betSellUCProvider.get(), new DateFormatFactory(component.context(), app.clockProvider.get()),
          component.betSheetGraph.currencyFormatterProvider.get(), component.schedulerProvider(),
          app.appFeaturesProvider.get(), app.splashGraph.contentRepository(), component.appMetaInfo()));
    }
    // Every caller receives the same provider object, and through it the same use case.
    return couponHistoryUCProvider;
  }
}
