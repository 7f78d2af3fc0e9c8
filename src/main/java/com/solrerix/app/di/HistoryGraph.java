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
import com.meldalor.coupon.commons.network.query.CalculateConditionsResponse;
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

import dagger.internal.DoubleCheck;

import io.reactivex.Single;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The coupon history part of the singleton graph, in the style of Dagger's generated components:
 * the history data source, the manager that keeps the signed-in client's coupons and their sale
 * conditions up to date while the application is started, the device's own table of placed
 * coupons, and the repository over both that the host, the drawer, the bet slip and the banners
 * read.
 */
public final class HistoryGraph {
  /** Room's file name of the placed-coupons table. */
  static final String COUPON_HISTORY_DB = "coupon_history_db";

  /**
   * The coupon sale's data source (CouponSellDataSource) is not in the build yet: until it is bound
   * here, asking for sale conditions fails, and the history manager goes on without sale prices.
   */
  static final Provider<ICouponSellDataSource> COUPON_SALE_NOT_IN_BUILD = () -> new ICouponSellDataSource() {
    @Override
    public Single<CalculateConditionsResponse> conditions(String version) {
      return Single.error(new UnsupportedOperationException("The coupon sale is not in the build yet"));
    }
  };

  public final Provider<IHistoryDataSource> historyDataSourceProvider;

  public final Provider<CouponHistoryDb> couponHistoryDbProvider;

  public final Provider<IHistoryManager> historyManagerProvider;

  public final Provider<IHistoryRepositoryRx> historyRepositoryProvider;

  /** The bets history (pages, updates, bet types) of the new history API. */
  public final Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider;

  public final Provider<IGetBetTypesUC> getBetTypesUCProvider;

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
    this.historyDataSourceProvider = DoubleCheck.provider(() -> new HistoryDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
    this.couponHistoryDbProvider = DoubleCheck.provider(() -> Room.databaseBuilder(
        contextProvider.get(), CouponHistoryDb.class, COUPON_HISTORY_DB).build());
    this.historyManagerProvider = DoubleCheck.provider(() -> new HistoryManager(
        historyDataSourceProvider.get(), couponSellDataSourceProvider.get(), sessionWatcherProvider.get(),
        appFeaturesProvider.get(), localeManagerProvider.get(), applicationLifecycleOwnerProvider.get()));
    this.historyRepositoryProvider = DoubleCheck.provider(() -> new HistoryRepositoryRx(
        schedulerProvider.get(), historyManagerProvider.get(), couponHistoryDbProvider.get().couponHistoryDao()));
    this.bettingHistoryRepositoryProvider = DoubleCheck.provider((Provider<IBettingHistoryRepository>) (Provider<?>)
        BettingHistoryRepository_Factory.create(
            (Provider<IBettingHistoryDataSource>) (Provider<?>) BettingHistoryDataSource_Factory.create(
                httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider,
                clockProvider, deviceInfoProvider),
            (Provider<IBettingHistoryLocalDataSource>) (Provider<?>)
                BettingHistoryLocalDataSource_Factory.create(cacheFactoryProvider)));
    this.getBetTypesUCProvider = (Provider<IGetBetTypesUC>) (Provider<?>)
        GetBetTypesUC_Factory.create(bettingHistoryRepositoryProvider);
  }
}
