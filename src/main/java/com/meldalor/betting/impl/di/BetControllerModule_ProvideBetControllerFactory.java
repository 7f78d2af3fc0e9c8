/*
 * Supplies IBetController instances by calling a BetControllerModule method rather than a
 * constructor. The factory stores the module plus eight providers, and get() resolves every
 * provider in parameter order and forwards the values, with the module, to the static
 * provideBetController. That method calls the module's provideBetController and rejects a null
 * result, so a module that returns null fails at injection time instead of handing null to
 * callers. No instance is cached, so each get() asks the module again.
 */
package com.meldalor.betting.impl.di;

import android.content.Context;

import com.meldalor.betting.api.domain.controller.IBetController;
import com.meldalor.betting.commons.network.IBetDataSource;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.coupon.commons.network.ICouponSellDataSource;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BetControllerModule_ProvideBetControllerFactory implements Factory<IBetController> {
  /**
   * Held directly, not through a Provider, so the same module object serves every get() call.
   */
  private final BetControllerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IBetDataSource> betDataSourceProvider;

  /**
   * Provides the nested Watcher type of IProfileController, not the controller itself.
   */
  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ICouponSellDataSource> couponSellDataSourceProvider;

  private final Provider<ICacheFactory> cacheFactoryProvider;

  private final Provider<IHistoryRepositoryRx> historyRepositoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Parameter order must match the field order that get() uses; create passes its arguments
   * through in the same sequence.
   */
  public BetControllerModule_ProvideBetControllerFactory(BetControllerModule module,
      Provider<Context> contextProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<IBetDataSource> betDataSourceProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICouponSellDataSource> couponSellDataSourceProvider,
      Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.betDataSourceProvider = betDataSourceProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.couponSellDataSourceProvider = couponSellDataSourceProvider;
    this.cacheFactoryProvider = cacheFactoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public IBetController get() {
    // Each provider is read on every call, so dependencies that are not scoped elsewhere are
    // obtained anew for each controller.
    return provideBetController(module, contextProvider.get(), localeManagerProvider.get(), betDataSourceProvider.get(), profileWatcherProvider.get(), couponSellDataSourceProvider.get(), cacheFactoryProvider.get(), historyRepositoryProvider.get(), appFeaturesProvider.get());
  }

  public static BetControllerModule_ProvideBetControllerFactory create(BetControllerModule module,
      Provider<Context> contextProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<IBetDataSource> betDataSourceProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICouponSellDataSource> couponSellDataSourceProvider,
      Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new BetControllerModule_ProvideBetControllerFactory(module, contextProvider, localeManagerProvider, betDataSourceProvider, profileWatcherProvider, couponSellDataSourceProvider, cacheFactoryProvider, historyRepositoryProvider, appFeaturesProvider);
  }

  /**
   * Static, so callers holding concrete values can reach the module method without a factory;
   * get() also routes through here, so the null check applies on both paths.
   */
  public static IBetController provideBetController(BetControllerModule instance, Context context,
      ILocaleManager localeManager, IBetDataSource betDataSource,
      IProfileController.Watcher profileWatcher, ICouponSellDataSource couponSellDataSource,
      ICacheFactory cacheFactory, IHistoryRepositoryRx historyRepository,
      IAppFeatures appFeatures) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null; otherwise
    // the value passes through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideBetController(context, localeManager, betDataSource, profileWatcher, couponSellDataSource, cacheFactory, historyRepository, appFeatures));
  }
}
