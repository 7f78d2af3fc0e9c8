package com.solrerix.app.di;

import android.content.Context;

import com.meldalor.appmigrator.api.IAppMigrator;
import com.meldalor.appmigrator.impl.domain.AppMigrator_Factory;
import com.meldalor.core.api.ui.customsplash.ICustomSplashManager;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IAppTheme;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.commons.helper.DevicePerformanceClassHelper;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.push.api.IPushTokenManager;
import com.meldalor.core.push.impl.fon.tokenmanager.PushTokenManager_Factory;
import com.meldalor.core.commons.ui.customsplash.CustomSplashManager;
import com.meldalor.core.commons.ui.theme.ThemeManager;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.content.impl.fon.network.IContentDataSource;
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx_Factory;
import com.meldalor.core.content.impl.fon.network.ContentDataSource_Factory;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.impl.fon.ui.customsplash.CustomSplashType;
import com.meldalor.core.impl.fon.ui.theme.AppTheme;
import com.meldalor.core.security.api.domain.ISecurityController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.deeplinking.commons.fon.ui.view.IntentHandlingActivity;
import com.meldalor.deeplinking.commons.fon.ui.view.IntentHandlingActivity_MembersInjector;
import com.meldalor.geoblock.api.domain.controller.IGeoblockController;
import com.meldalor.geoblock.commons.domain.controller.GeoblockController;
import com.meldalor.geoblock.commons.network.GeoblockDataSource;
import com.meldalor.geoblock.commons.network.IGeoblockDataSource;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.onboarding.api.domain.IOnboardingController;
import com.meldalor.onboarding.impl.fon.domain.OnboardingController;
import com.meldalor.onboarding.impl.fon.domain.internal.OnboardingDao;
import com.meldalor.splash.commons.fon.ui.view.SplashActivity;
import com.meldalor.splash.commons.fon.ui.view.SplashActivity_MembersInjector;
import com.meldalor.splash.commons.fon.ui.viewmodel.SplashViewModel;
import com.meldalor.splash.commons.fon.ui.viewmodel.SplashViewModel_Factory;
import com.meldalor.subscription.api.network.ISubscriptionDataSource;
import com.meldalor.subscription.api.network.ISubscriptionRepository;
import com.meldalor.subscription.api.preferences.IUnsubscribeClientDataSource;
import com.meldalor.subscription.commons.network.SubscriptionDataSource;
import com.meldalor.subscription.commons.network.SubscriptionRepository_Factory;
import com.meldalor.subscription.commons.preferences.UnsubscribeClientDataSource_Factory;
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC;
import com.meldalor.webgames.impl.domain.usecase.WebGamesUC_Factory;
import com.solrerix.appaccessdenied.view.AppAccessDeniedActivity;
import com.solrerix.appaccessdenied.view.AppAccessDeniedActivity_MembersInjector;
import com.solrerix.geoblock.impl.fon.ui.view.GeoAccessDeniedActivity;
import com.solrerix.geoblock.impl.fon.ui.view.GeoAccessDeniedActivity_MembersInjector;

import dagger.internal.DoubleCheck;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

/**
 * The start's part of the graph, written by hand: the theme, custom-splash and device-class
 * helpers of the activities, the geo check, the migrator, the onboarding decisions, the splash
 * view model, and the injectors of the start's activities (splash, deep-link trampoline,
 * access-denied and geo-denied screens). It builds on the singleton graph's core bindings.
 */
public final class SplashGraph {
  private static final String THEME_PREFS = "theme_manager";

  private static final String CUSTOM_SPLASH_PREFS = "custom_splash";

  /** The preferences the push token is kept in (@Named("TOKEN INFO")). */
  private static final String TOKEN_INFO_PREFS = "token_info";

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ICustomSplashManager> customSplashManagerProvider;

  private final Provider<DevicePerformanceClassHelper> devicePerformanceClassHelperProvider;

  private final Provider<IGeoblockDataSource> geoblockDataSourceProvider;

  private final Provider<IGeoblockController> geoblockControllerProvider;

  private final Provider<IAppMigrator> appMigratorProvider;

  private final Provider<IOnboardingController> onboardingControllerProvider;

  private final Provider<SplashViewModel> splashViewModelProvider;

  private final Provider<IPushTokenManager> pushTokenManagerProvider;

  private final Provider<IWebGamesUC> webGamesUCProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  @SuppressWarnings("unchecked")
  public SplashGraph(
      final BettingAppComponent component,
      final Provider<ILocaleManager> localeManagerProvider,
      Provider<ISessionController> sessionControllerProvider,
      final Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISessionNetworkingProxy> sessionNetworkingProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISecurityController> securityControllerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider) {
    final Context context = component.context();
    Provider<IContentDataSource> contentDataSourceProvider = DoubleCheck.provider(
        (Provider<IContentDataSource>) (Provider<?>) ContentDataSource_Factory.create(
            component::httpClientBuilder, component::gsonBuilder, loadBalancerHolderProvider,
            sessionNetworkingProxyProvider, clockProvider, deviceInfoProvider,
            scopeSettingsRepositoryProvider));
    this.contentRepositoryProvider = DoubleCheck.provider(
        (Provider<IContentRepositoryRx>) (Provider<?>) ContentRepositoryRx_Factory.create(
            component::context, contentDataSourceProvider, jsonConverterProvider, deviceInfoProvider,
            component::schedulerProvider));
    this.pushTokenManagerProvider = DoubleCheck.provider(
        (Provider<IPushTokenManager>) (Provider<?>) PushTokenManager_Factory.create(
            component::context,
            () -> context.getSharedPreferences(TOKEN_INFO_PREFS, Context.MODE_PRIVATE),
            appFeaturesProvider, component::schedulerProvider));
    Provider<ISubscriptionDataSource> subscriptionDataSourceProvider = DoubleCheck.provider(
        () -> new SubscriptionDataSource(
            component.httpClientBuilder(), component.gsonBuilder(), loadBalancerHolderProvider.get(),
            sessionNetworkingProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(),
            pushTokenManagerProvider.get()));
    this.subscriptionRepositoryProvider = DoubleCheck.provider(
        (Provider<ISubscriptionRepository>) (Provider<?>) SubscriptionRepository_Factory.create(
            subscriptionDataSourceProvider,
            (Provider<IUnsubscribeClientDataSource>) (Provider<?>) UnsubscribeClientDataSource_Factory.create(component::context)));
    this.themeManagerProvider = DoubleCheck.provider(() -> {
      List<AppTheme> themes = AppTheme.Companion.getAllThemes(component.appMetaInfo().getAppVariant());
      Map<String, IAppTheme> byId = new LinkedHashMap<>();
      for (AppTheme theme : themes) {
        byId.put(theme.getId(), theme);
      }
      return new ThemeManager(
          context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE),
          AppTheme.Companion.getDefaultTheme(component.appMetaInfo().getAppVariant()),
          byId);
    });
    this.customSplashManagerProvider = DoubleCheck.provider(() -> new CustomSplashManager(
        context.getSharedPreferences(CUSTOM_SPLASH_PREFS, Context.MODE_PRIVATE),
        java.util.Arrays.asList(CustomSplashType.values())));
    this.devicePerformanceClassHelperProvider =
        () -> new DevicePerformanceClassHelper(context, deviceInfoProvider.get());
    this.geoblockDataSourceProvider = DoubleCheck.provider(() -> new GeoblockDataSource(
        component.httpClientBuilder(), component.gsonBuilder(), loadBalancerHolderProvider.get(),
        sessionNetworkingProxyProvider.get(), clockProvider.get()));
    this.geoblockControllerProvider = DoubleCheck.provider(
        () -> new GeoblockController(geoblockDataSourceProvider.get(), contentRepositoryProvider.get()));
    this.appMigratorProvider = (Provider<IAppMigrator>) (Provider<?>) AppMigrator_Factory.create(
        component::context, sessionControllerProvider, component::appMetaInfo, component::gson);
    this.onboardingControllerProvider = DoubleCheck.provider(() -> new OnboardingController(
        sessionWatcherProvider.get(), new OnboardingDao(context), component.appMetaInfo(),
        component.schedulerProvider()));
    this.webGamesUCProvider = DoubleCheck.provider(
        (Provider<IWebGamesUC>) (Provider<?>) WebGamesUC_Factory.create(
            appFeaturesProvider, profileWatcherProvider, sessionWatcherProvider,
            contentRepositoryProvider, themeManagerProvider, deviceInfoProvider, localeManagerProvider));
    this.splashViewModelProvider = SplashViewModel_Factory.create(
        ScopesProvider::new, component::schedulerProvider, component::configController,
        geoblockControllerProvider, securityControllerProvider, component::appMetaInfo,
        loadBalancerHolderProvider, appMigratorProvider, onboardingControllerProvider,
        webGamesUCProvider, subscriptionRepositoryProvider);

    component.viewModelFactory().register(SplashViewModel.class, splashViewModelProvider);
    ActivityGraph.registerInjector(SplashActivity.class, graph -> SplashActivity_MembersInjector.create(
        themeManagerProvider, localeManagerProvider, customSplashManagerProvider,
        graph.routerProvider(), component::appMetaInfo, graph.navigableProvider(),
        devicePerformanceClassHelperProvider, component::splashHelperByResID,
        component::splashHelperByVO));
    ActivityGraph.registerInjector(IntentHandlingActivity.class,
        graph -> IntentHandlingActivity_MembersInjector.create(component::appMetaInfo));
    ActivityGraph.registerInjector(AppAccessDeniedActivity.class,
        graph -> AppAccessDeniedActivity_MembersInjector.create(themeManagerProvider, localeManagerProvider));
    ActivityGraph.registerInjector(GeoAccessDeniedActivity.class,
        graph -> GeoAccessDeniedActivity_MembersInjector.create(themeManagerProvider));
  }

  /** The CMS entries (the geo check's restriction texts, the casino links). */
  public IContentRepositoryRx contentRepository() {
    return contentRepositoryProvider.get();
  }

  public IThemeManager themeManager() {
    return themeManagerProvider.get();
  }

  public ICustomSplashManager customSplashManager() {
    return customSplashManagerProvider.get();
  }

  public DevicePerformanceClassHelper devicePerformanceClassHelper() {
    return devicePerformanceClassHelperProvider.get();
  }

  public IGeoblockController geoblockController() {
    return geoblockControllerProvider.get();
  }

  public IWebGamesUC webGamesUC() {
    return webGamesUCProvider.get();
  }

  public IPushTokenManager pushTokenManager() {
    return pushTokenManagerProvider.get();
  }

  public ISubscriptionRepository subscriptionRepository() {
    return subscriptionRepositoryProvider.get();
  }

  public IOnboardingController onboardingController() {
    return onboardingControllerProvider.get();
  }
}
