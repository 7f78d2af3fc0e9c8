/*
 * Creates SplashViewModel objects for Dagger from eleven dependency providers. The providers are
 * fixed at construction; get() resolves every one of them on each call, in the order they are
 * declared, and passes the results by position to newInstance, which calls the SplashViewModel
 * constructor. create() is a static alias for the constructor, and newInstance lets a caller that
 * already holds the eleven dependencies build a view model without any providers.
 */
package com.meldalor.splash.commons.fon.ui.viewmodel;

import com.meldalor.appmigrator.api.IAppMigrator;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IConfigController;
import com.meldalor.core.security.api.domain.ISecurityController;
import com.meldalor.geoblock.api.domain.controller.IGeoblockController;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.onboarding.api.domain.IOnboardingController;
import com.meldalor.subscription.api.network.ISubscriptionRepository;
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Nothing is cached here, so two get() calls yield two separate view models even when the
 * providers behind them return shared objects.
 */
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * The field is a Provider of IScopesProvider, so scopesProvider.get() returns the scopes
   * provider object itself, not a scope.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IConfigController> configControllerProvider;

  private final Provider<IGeoblockController> geoblockControllerProvider;

  private final Provider<ISecurityController> securityControllerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<IAppMigrator> migratorProvider;

  private final Provider<IOnboardingController> onboardingControllerProvider;

  private final Provider<IWebGamesUC> webGamesUCProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  /**
   * Only stores references; no provider is called and no argument is checked, so a missing
   * dependency shows up only when get() runs.
   */
  public SplashViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IConfigController> configControllerProvider,
      Provider<IGeoblockController> geoblockControllerProvider,
      Provider<ISecurityController> securityControllerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<IAppMigrator> migratorProvider,
      Provider<IOnboardingController> onboardingControllerProvider,
      Provider<IWebGamesUC> webGamesUCProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.configControllerProvider = configControllerProvider;
    this.geoblockControllerProvider = geoblockControllerProvider;
    this.securityControllerProvider = securityControllerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.migratorProvider = migratorProvider;
    this.onboardingControllerProvider = onboardingControllerProvider;
    this.webGamesUCProvider = webGamesUCProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // All eleven providers are queried on every call, left to right; because values are passed by
    // position, a reordered SplashViewModel constructor has to be matched both here and in
    // newInstance.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), configControllerProvider.get(), geoblockControllerProvider.get(), securityControllerProvider.get(), appMetaInfoProvider.get(), loadBalancerHolderProvider.get(), migratorProvider.get(), onboardingControllerProvider.get(), webGamesUCProvider.get(), subscriptionRepositoryProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, and its parameter list repeats the
   * constructor's order exactly.
   */
  public static SplashViewModel_Factory create(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IConfigController> configControllerProvider,
      Provider<IGeoblockController> geoblockControllerProvider,
      Provider<ISecurityController> securityControllerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<IAppMigrator> migratorProvider,
      Provider<IOnboardingController> onboardingControllerProvider,
      Provider<IWebGamesUC> webGamesUCProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider) {
    return new SplashViewModel_Factory(scopesProvider, schedulersProvider, configControllerProvider, geoblockControllerProvider, securityControllerProvider, appMetaInfoProvider, loadBalancerHolderProvider, migratorProvider, onboardingControllerProvider, webGamesUCProvider, subscriptionRepositoryProvider);
  }

  /**
   * Here the parameter named scopesProvider is an IScopesProvider instance, not a javax.inject
   * Provider like the field of the same name; it is passed straight through as the first
   * constructor argument.
   */
  public static SplashViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IConfigController configController,
      IGeoblockController geoblockController, ISecurityController securityController,
      IAppMetaInfo appMetaInfo, LoadBalancerHolder loadBalancerHolder, IAppMigrator migrator,
      IOnboardingController onboardingController, IWebGamesUC webGamesUC,
      ISubscriptionRepository subscriptionRepository) {
    // Every argument has a different type, so swapping two of them fails to compile instead of
    // quietly wiring in the wrong dependency.
    return new SplashViewModel(scopesProvider, schedulersProvider, configController, geoblockController, securityController, appMetaInfo, loadBalancerHolder, migrator, onboardingController, webGamesUC, subscriptionRepository);
  }
}
