package com.solrerix.app.di;

import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IFastBetLimitsProvider;
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IFavoriteStakeLimitsProvider;
import com.meldalor.betting.impl.domain.limits.FastBetLimitsProvider;
import com.meldalor.betting.impl.domain.limits.FavoriteStakeLimitsProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.coupon.api.domain.repository.ICouponRepository;
import com.meldalor.coupon.commons.domain.db.CouponDb;
import com.meldalor.coupon.commons.domain.repository.CartCouponRepository;
import com.meldalor.coupon.commons.domain.repository.SingleBetCouponRepository;

import com.meldalor.betting.api.domain.usecase.IBetSellUC;
import com.meldalor.betting.api.domain.usecase.IBetUC;
import com.meldalor.betting.commons.domain.usecase.BetSellUC_Factory;
import com.meldalor.core.money.impl.di.MoneyModule;
import com.meldalor.core.money.impl.di.MoneyModule_ProvideCurrencyFormatterFactory;
import com.meldalor.betting.commons.di.BetPreferencesControllerModule_Companion_ProvidePreferencesConsumerFactory;
import com.meldalor.betting.commons.di.BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory;
import com.meldalor.betting.commons.di.BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory;
import com.meldalor.betting.commons.domain.usecase.BetUC_Factory;
import com.meldalor.betting.commons.domain.usecase.BottomSheetBetStateManager_Factory;
import com.meldalor.betting.commons.domain.usecase.IBetStateManager;
import com.meldalor.betting.commons.local.BonusFreeBetForUseDataSource_Factory;
import com.meldalor.betting.commons.local.IBonusFreeBetForUseDataSource;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.data.cash.PaperCacheFactory;
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;
import com.meldalor.tax.api.domain.provider.ITaxInfoProvider;
import java.util.HashMap;
import android.content.Context;
import androidx.room.Room;
import com.google.gson.GsonBuilder;
import com.meldalor.betting.api.domain.controller.IBetController;
import com.meldalor.betting.commons.network.BetDataSource_Factory;
import com.meldalor.betting.commons.network.IBetDataSource;
import com.meldalor.betting.impl.di.BetControllerModule;
import com.meldalor.betting.impl.di.BetControllerModule_ProvideBetControllerFactory;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.coupon.commons.network.CouponSellDataSource;
import com.meldalor.coupon.commons.network.ICouponSellDataSource;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import dagger.internal.DoubleCheck;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

/**
 * The bet slip's part of the singleton graph, written by hand like a Dagger component: the cart
 * and the single bet, each a coupon repository on its own table of coupon items (the cart's in the
 * device's {@code coupon_db}, kept over restarts; the single bet's in memory), and the stake
 * limits of the fast bet and the favourite stakes that the bet settings check. The repositories are
 * singletons, as the bet use case and the coupon screens share them; the limits providers are not
 * scoped. It takes the clock from the app graph.
 *
 * The app graph makes it with the bet server's part too: the bet data source (request id,
 * registration, result polls; bet-slip info; stake limits), the coupon sale's data source, and the
 * bet controller over both, which adds placed coupons to the history. The coupon store alone (the
 * constructor on the clock and context alone) leaves that part unset.
 */
public final class BetSlipGraph {
  public final Provider<ICouponRepository> cartRepositoryProvider;

  public final Provider<ICouponRepository> singleBetRepositoryProvider;

  public final Provider<IFastBetLimitsProvider> fastBetLimitsProvider = FastBetLimitsProvider::new;

  public final Provider<IFavoriteStakeLimitsProvider> favoriteStakeLimitsProvider =
      FavoriteStakeLimitsProvider::new;

  public final Provider<IBetDataSource> betDataSourceProvider;

  public final Provider<ICouponSellDataSource> couponSellDataSourceProvider;

  public final Provider<IBetController> betControllerProvider;

  /** The sale of placed bets; set by {@link #bindBetSell} (the app graph does it once its profile part exists). */
  public Provider<IBetSellUC> betSellUCProvider;

  public BetSlipGraph(Provider<IClock> clockProvider, Provider<Context> contextProvider) {
    this(clockProvider, contextProvider, null, null, null, null, null, null, null, null, null, null, null);
  }

  @SuppressWarnings("unchecked")
  public BetSlipGraph(
      Provider<IClock> clockProvider,
      Provider<Context> contextProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.cartRepositoryProvider = DoubleCheck.provider(() -> new CartCouponRepository(
        Room.databaseBuilder(contextProvider.get(), CouponDb.class, CouponDb.DB_NAME)
            .addMigrations(CouponDb.Companion.getMIGRATION_1_2(), CouponDb.Companion.getMIGRATION_2_3(),
                CouponDb.Companion.getMIGRATION_3_4(), CouponDb.Companion.getMIGRATION_4_5(),
                CouponDb.Companion.getMIGRATION_5_6(), CouponDb.Companion.getMIGRATION_6_7(),
                CouponDb.Companion.getMIGRATION_7_8(), CouponDb.Companion.getMIGRATION_8_9(),
                CouponDb.Companion.getMIGRATION_9_10())
            .allowMainThreadQueries().build().getCouponDao(), clockProvider.get()));
    this.singleBetRepositoryProvider = DoubleCheck.provider(() -> new SingleBetCouponRepository(
        Room.inMemoryDatabaseBuilder(contextProvider.get(), CouponDb.class).allowMainThreadQueries().build()
            .getCouponDao(), clockProvider.get()));
    if (httpClientBuilderProvider == null) {
      this.betDataSourceProvider = null;
      this.couponSellDataSourceProvider = null;
      this.betControllerProvider = null;
      return;
    }
    this.betDataSourceProvider = DoubleCheck.provider((Provider<IBetDataSource>) (Provider<?>)
        BetDataSource_Factory.create(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
            sessionProxyProvider, clockProvider, deviceInfoProvider, scopeSettingsRepositoryProvider));
    this.couponSellDataSourceProvider = DoubleCheck.provider(() -> new CouponSellDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
    this.betControllerProvider = DoubleCheck.provider(BetControllerModule_ProvideBetControllerFactory.create(
        new BetControllerModule(), contextProvider, localeManagerProvider, betDataSourceProvider,
        profileWatcherProvider, couponSellDataSourceProvider, cacheFactoryProvider, historyRepositoryProvider,
        appFeaturesProvider)::get);
  }

  /**
   * The bet use case over this graph's cart, single bet and bet controller, with the bottom sheet's
   * state manager, on the app's session, profile, bet preferences, locale, content, config,
   * analytics, the factors catalog and onboarding (from the component's graphs), a new free-bet
   * choice store and the app's runtime data (the bet settings' gold bet switch). Not scoped: each
   * user (a screen's bet slip delegate, a screen's use case) gets its own, with its own state manager.
   *
   * The event and coupon subscription use cases and the tax rules are handed in: the app graph
   * gives its {@link SubscriptionGraph}'s and the plain tax rules, and binds the result as the
   * program's bet use case.
   */
  @SuppressWarnings("unchecked")
  public Provider<IBetUC> betUCProvider(
      BettingAppComponent component,
      Provider<Context> contextProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider,
      Provider<ITaxInfoProvider> taxInfoProvider) {
    ApplicationGraph app = component.applicationGraph;
    ProfileGraph profile = app.profileGraph;
    Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Watcher> betPreferencesWatcher =
        BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory.create(profile.betPreferencesControllerProvider);
    return (Provider<IBetUC>) (Provider<?>) BetUC_Factory.create(
        app.localeManagerProvider,
        (Provider<IBetStateManager>) (Provider<?>) BottomSheetBetStateManager_Factory.create(
            () -> app.sessionWatcherProvider.get(), appMetaInfoProvider),
        singleBetRepositoryProvider, cartRepositoryProvider, betControllerProvider,
        eventSubscriptionUCProvider, couponSubscriptionUCProvider,
        () -> app.sessionWatcherProvider.get(), app.sessionUpdaterProvider,
        profile.profileWatcherProvider, profile.profileConsumerProvider,
        betPreferencesWatcher,
        BetPreferencesControllerModule_Companion_ProvidePreferencesConsumerFactory.create(profile.betPreferencesControllerProvider),
        BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory.create(profile.betPreferencesControllerProvider),
        (Provider<IBonusFreeBetForUseDataSource>) (Provider<?>) BonusFreeBetForUseDataSource_Factory.create(contextProvider),
        DoubleCheck.provider(() -> new PaperCacheFactory(app.clockProvider.get())),
        app.runtimeDataProvider,
        component.splashGraph::contentRepository,
        app.currencyFactoryProvider, app.appFeaturesProvider, schedulerProvider, taxInfoProvider,
        betPreferencesWatcher,
        app.analyticsControllerProvider, appMetaInfoProvider,
        component.coordinatorGraph.factorsCatalogRepositoryProvider,
        component.splashGraph::onboardingController);
  }

  /**
   * The sale of placed bets over this graph's bet controller, on the profile's balance and the bet
   * preferences' sale option, its sums formatted by the money module's currency formatter (the
   * locale, the profile's currency and decimals). Made once, on first use.
   */
  @SuppressWarnings("unchecked")
  void bindBetSell(
      ProfileGraph profile,
      Provider<Context> contextProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    this.betSellUCProvider = DoubleCheck.provider((Provider<IBetSellUC>) (Provider<?>) BetSellUC_Factory.create(
        schedulerProvider, betControllerProvider, profile.profileConsumerProvider,
        BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory.create(profile.betPreferencesControllerProvider),
        BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory.create(profile.betPreferencesControllerProvider),
        profile.profileWatcherProvider,
        MoneyModule_ProvideCurrencyFormatterFactory.create(new MoneyModule(), localeManagerProvider, contextProvider,
            profile.profileWatcherProvider, appMetaInfoProvider)));
  }
}
