/*
 * Builds AllRewardsUC objects for Dagger from ten providers, one per constructor argument. The
 * constructor or create stores the providers, and each get() then asks every provider for one
 * value and hands all ten to newInstance, which calls the AllRewardsUC constructor. The factory
 * keeps no instance, so every get() returns a new AllRewardsUC. Whether the dependencies
 * themselves are shared depends on the providers passed in. newInstance can also be called
 * directly with ready values, which skips the providers.
 */
package com.meldalor.bonuses.impl.domain;

import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx;
import com.meldalor.bonuses.impl.network.IPromoCodesDataSource;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory extends javax.inject Provider, so an instance can stand wherever a
 * Provider<AllRewardsUC> is expected.
 */
public final class AllRewardsUC_Factory implements Factory<AllRewardsUC> {
  /**
   * Providers are held unread until get(), which fetches fresh values from them on each call.
   */
  private final Provider<IBonusesRepositoryRx> bonusesRepositoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IPromoCodesDataSource> promoCodesDataSourceProvider;

  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  /**
   * Supplies the nested Watcher type of ISessionController, not the controller itself.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public AllRewardsUC_Factory(Provider<IBonusesRepositoryRx> bonusesRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IPromoCodesDataSource> promoCodesDataSourceProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    // Nothing is null-checked: a null provider is accepted here and only fails with a
    // NullPointerException when get() dereferences it.
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.promoCodesDataSourceProvider = promoCodesDataSourceProvider;
    this.loyaltyControllerProvider = loyaltyControllerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public AllRewardsUC get() {
    // Java evaluates arguments left to right, so providers are asked in field order, from the
    // bonuses repository to app meta info. If one provider throws, the later ones are not asked
    // and no AllRewardsUC is built.
    return newInstance(bonusesRepositoryProvider.get(), appFeaturesProvider.get(), promoCodesDataSourceProvider.get(), loyaltyControllerProvider.get(), deviceInfoProvider.get(), sessionWatcherProvider.get(), jsonConverterProvider.get(), urlFormatterProvider.get(), themeManagerProvider.get(), appMetaInfoProvider.get());
  }

  /**
   * Static equivalent of the constructor. The factory holds providers, not values, so it can exist
   * before any dependency is created.
   */
  public static AllRewardsUC_Factory create(
      Provider<IBonusesRepositoryRx> bonusesRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IPromoCodesDataSource> promoCodesDataSourceProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new AllRewardsUC_Factory(bonusesRepositoryProvider, appFeaturesProvider, promoCodesDataSourceProvider, loyaltyControllerProvider, deviceInfoProvider, sessionWatcherProvider, jsonConverterProvider, urlFormatterProvider, themeManagerProvider, appMetaInfoProvider);
  }

  /**
   * Parameter order must match the AllRewardsUC constructor. The ten values pass straight through
   * without checks, so nulls reach the constructor unchanged.
   */
  public static AllRewardsUC newInstance(IBonusesRepositoryRx bonusesRepository,
      IAppFeatures appFeatures, IPromoCodesDataSource promoCodesDataSource,
      ILoyaltyController loyaltyController, IDeviceInfo deviceInfo,
      ISessionController.Watcher sessionWatcher, IJSONConverter jsonConverter,
      IUrlFormatter urlFormatter, IThemeManager themeManager, IAppMetaInfo appMetaInfo) {
    return new AllRewardsUC(bonusesRepository, appFeatures, promoCodesDataSource, loyaltyController, deviceInfo, sessionWatcher, jsonConverter, urlFormatter, themeManager, appMetaInfo);
  }
}
