/*
 * Builds BetUC objects from twenty-seven javax.inject Providers, one per constructor dependency.
 * The constructor and create() only store these providers, so no dependency is resolved until
 * get() runs. get() then pulls one value from every provider and hands them to newInstance(), the
 * shared step that calls the BetUC constructor. Callers that already hold resolved dependencies
 * can call newInstance() directly. Several parameters share a type: two are ICouponRepository and
 * two are IBetPreferencesController.Watcher. Only argument position decides which value fills
 * which BetUC slot, so the field, constructor, create() and newInstance() orders must stay
 * aligned.
 */
package com.meldalor.betting.commons.domain.usecase;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.betting.api.domain.controller.IBetController;
import com.meldalor.betting.commons.local.IBonusFreeBetForUseDataSource;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.currency.api.domain.ICurrencyFactory;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.factorscatalog.IFactorsCatalogRepository;
import com.meldalor.coupon.api.domain.repository.ICouponRepository;
import com.meldalor.onboarding.api.domain.IOnboardingController;
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;
import com.meldalor.tax.api.domain.provider.ITaxInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory extends javax.inject.Provider, so an instance can be passed anywhere a
 * Provider<BetUC> is expected.
 */
public final class BetUC_Factory implements Factory<BetUC> {
  /**
   * Each provider field is final and set exactly once in the constructor, so an instance always
   * resolves from the same provider set.
   */
  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IBetStateManager> stateManagerProvider;

  /**
   * This and cartRepositoryProvider have the same type, so the compiler cannot catch a swap; the
   * single-bet repository must stay third and the cart repository fourth in every parameter list.
   */
  private final Provider<ICouponRepository> singleBetRepositoryProvider;

  private final Provider<ICouponRepository> cartRepositoryProvider;

  private final Provider<IBetController> betControllerProvider;

  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  private final Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ISessionController.Updater> sessionUpdaterProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IProfileController.Consumer> profileConsumerProvider;

  /**
   * The Watcher type here matches betSettingsWatcherProvider. This one goes to the twelfth BetUC
   * argument and that one to the twenty-third, and swapping them still compiles.
   */
  private final Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Watcher> betPreferencesWatcherProvider;

  private final Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Consumer> betPreferencesConsumerProvider;

  private final Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Updater> betPreferencesUpdaterProvider;

  private final Provider<IBonusFreeBetForUseDataSource> selectedBonusFreeBetDataSourceProvider;

  private final Provider<ICacheFactory> cacheFactoryProvider;

  private final Provider<RuntimeData> runtimeDataProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<ICurrencyFactory> currencyFactoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ITaxInfoProvider> taxInfoProvider;

  /**
   * This is the second Watcher of the same type, placed between taxInfoProvider and
   * analyticsControllerProvider in every list.
   */
  private final Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Watcher> betSettingsWatcherProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IFactorsCatalogRepository> factorsCatalogRepositoryProvider;

  private final Provider<IOnboardingController> onboardingControllerProvider;

  /**
   * Only copies references; nothing is resolved and no argument is null-checked here, so a null
   * provider shows up first as a NullPointerException in get().
   */
  public BetUC_Factory(
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IBetStateManager> stateManagerProvider,
      Provider<ICouponRepository> singleBetRepositoryProvider,
      Provider<ICouponRepository> cartRepositoryProvider,
      Provider<IBetController> betControllerProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IProfileController.Consumer> profileConsumerProvider,
      Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Consumer> betPreferencesConsumerProvider,
      Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Updater> betPreferencesUpdaterProvider,
      Provider<IBonusFreeBetForUseDataSource> selectedBonusFreeBetDataSourceProvider,
      Provider<ICacheFactory> cacheFactoryProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITaxInfoProvider> taxInfoProvider,
      Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Watcher> betSettingsWatcherProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFactorsCatalogRepository> factorsCatalogRepositoryProvider,
      Provider<IOnboardingController> onboardingControllerProvider) {
    // Each assignment pairs a parameter with the field of the same name; for the two duplicated
    // types, a crossed assignment would silently swap dependencies.
    this.localeManagerProvider = localeManagerProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.singleBetRepositoryProvider = singleBetRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.betControllerProvider = betControllerProvider;
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
    this.couponSubscriptionUCProvider = couponSubscriptionUCProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.sessionUpdaterProvider = sessionUpdaterProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.profileConsumerProvider = profileConsumerProvider;
    this.betPreferencesWatcherProvider = betPreferencesWatcherProvider;
    this.betPreferencesConsumerProvider = betPreferencesConsumerProvider;
    this.betPreferencesUpdaterProvider = betPreferencesUpdaterProvider;
    this.selectedBonusFreeBetDataSourceProvider = selectedBonusFreeBetDataSourceProvider;
    this.cacheFactoryProvider = cacheFactoryProvider;
    this.runtimeDataProvider = runtimeDataProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.currencyFactoryProvider = currencyFactoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.schedulerProvider = schedulerProvider;
    this.taxInfoProvider = taxInfoProvider;
    this.betSettingsWatcherProvider = betSettingsWatcherProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.factorsCatalogRepositoryProvider = factorsCatalogRepositoryProvider;
    this.onboardingControllerProvider = onboardingControllerProvider;
  }

  /**
   * A new BetUC is built on every call. Whether its dependencies are shared with earlier BetUC
   * objects depends on how each supplied provider is scoped, not on this class.
   */
  @Override
  public BetUC get() {
    // Java evaluates arguments left to right, so the providers are asked for values in declaration
    // order, starting with locale manager and state manager and ending with onboarding controller.
    // If one provider throws, the later ones are not called and no BetUC is created.
    return newInstance(localeManagerProvider.get(), stateManagerProvider.get(), singleBetRepositoryProvider.get(), cartRepositoryProvider.get(), betControllerProvider.get(), eventSubscriptionUCProvider.get(), couponSubscriptionUCProvider.get(), sessionWatcherProvider.get(), sessionUpdaterProvider.get(), profileWatcherProvider.get(), profileConsumerProvider.get(), betPreferencesWatcherProvider.get(), betPreferencesConsumerProvider.get(), betPreferencesUpdaterProvider.get(), selectedBonusFreeBetDataSourceProvider.get(), cacheFactoryProvider.get(), runtimeDataProvider.get(), contentRepositoryProvider.get(), currencyFactoryProvider.get(), appFeaturesProvider.get(), schedulerProvider.get(), taxInfoProvider.get(), betSettingsWatcherProvider.get(), analyticsControllerProvider.get(), appMetaInfoProvider.get(), factorsCatalogRepositoryProvider.get(), onboardingControllerProvider.get());
  }

  /**
   * Static entry point that does exactly what the constructor does, with the same parameter order.
   * The order must match newInstance(), since the duplicated types would otherwise be crossed
   * unnoticed.
   */
  public static BetUC_Factory create(
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IBetStateManager> stateManagerProvider,
      Provider<ICouponRepository> singleBetRepositoryProvider,
      Provider<ICouponRepository> cartRepositoryProvider,
      Provider<IBetController> betControllerProvider,
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IProfileController.Consumer> profileConsumerProvider,
      Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Consumer> betPreferencesConsumerProvider,
      Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Updater> betPreferencesUpdaterProvider,
      Provider<IBonusFreeBetForUseDataSource> selectedBonusFreeBetDataSourceProvider,
      Provider<ICacheFactory> cacheFactoryProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ITaxInfoProvider> taxInfoProvider,
      Provider<com.meldalor.betting.api.domain.controller.IBetPreferencesController.Watcher> betSettingsWatcherProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFactorsCatalogRepository> factorsCatalogRepositoryProvider,
      Provider<IOnboardingController> onboardingControllerProvider) {
    return new BetUC_Factory(localeManagerProvider, stateManagerProvider, singleBetRepositoryProvider, cartRepositoryProvider, betControllerProvider, eventSubscriptionUCProvider, couponSubscriptionUCProvider, sessionWatcherProvider, sessionUpdaterProvider, profileWatcherProvider, profileConsumerProvider, betPreferencesWatcherProvider, betPreferencesConsumerProvider, betPreferencesUpdaterProvider, selectedBonusFreeBetDataSourceProvider, cacheFactoryProvider, runtimeDataProvider, contentRepositoryProvider, currencyFactoryProvider, appFeaturesProvider, schedulerProvider, taxInfoProvider, betSettingsWatcherProvider, analyticsControllerProvider, appMetaInfoProvider, factorsCatalogRepositoryProvider, onboardingControllerProvider);
  }

  /**
   * Skips the providers and takes already-resolved values, so it does not depend on any provider's
   * scoping. get() routes through it, and callers holding ready-made dependencies can use it
   * directly.
   */
  public static BetUC newInstance(ILocaleManager localeManager, IBetStateManager stateManager,
      ICouponRepository singleBetRepository, ICouponRepository cartRepository,
      IBetController betController, IEventSubscriptionUC eventSubscriptionUC,
      ICouponSubscriptionUC couponSubscriptionUC, ISessionController.Watcher sessionWatcher,
      ISessionController.Updater sessionUpdater,
      IProfileController.Watcher profileWatcher, IProfileController.Consumer profileConsumer,
      com.meldalor.betting.api.domain.controller.IBetPreferencesController.Watcher betPreferencesWatcher,
      com.meldalor.betting.api.domain.controller.IBetPreferencesController.Consumer betPreferencesConsumer,
      com.meldalor.betting.api.domain.controller.IBetPreferencesController.Updater betPreferencesUpdater,
      IBonusFreeBetForUseDataSource selectedBonusFreeBetDataSource, ICacheFactory cacheFactory,
      RuntimeData runtimeData, IContentRepositoryRx contentRepository,
      ICurrencyFactory currencyFactory, IAppFeatures appFeatures, ISchedulerProvider scheduler,
      ITaxInfoProvider taxInfo,
      com.meldalor.betting.api.domain.controller.IBetPreferencesController.Watcher betSettingsWatcher,
      IAnalyticsController analyticsController, IAppMetaInfo appMetaInfo,
      IFactorsCatalogRepository factorsCatalogRepository,
      IOnboardingController onboardingController) {
    // Always creates a fresh BetUC. The argument order here is the only link between each
    // parameter name and the constructor slot it fills.
    return new BetUC(localeManager, stateManager, singleBetRepository, cartRepository, betController, eventSubscriptionUC, couponSubscriptionUC, sessionWatcher, sessionUpdater, profileWatcher, profileConsumer, betPreferencesWatcher, betPreferencesConsumer, betPreferencesUpdater, selectedBonusFreeBetDataSource, cacheFactory, runtimeData, contentRepository, currencyFactory, appFeatures, scheduler, taxInfo, betSettingsWatcher, analyticsController, appMetaInfo, factorsCatalogRepository, onboardingController);
  }
}
