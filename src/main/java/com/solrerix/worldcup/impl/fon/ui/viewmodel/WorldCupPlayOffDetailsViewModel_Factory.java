/*
 * Builds WorldCupPlayOffDetailsViewModel instances for Dagger from nine dependencies. The
 * constructor, or the static create helper, stores one javax.inject Provider per dependency. Each
 * get() call asks every provider for its current value, in constructor order, and passes the
 * results to newInstance, which calls the view model constructor. Nothing is cached here, so every
 * get() returns a new view model; whether its dependencies are shared objects depends on the
 * providers themselves.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel;

import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelPlayOffMapper;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory is itself a Provider, so this object can be used anywhere a
 * Provider<WorldCupPlayOffDetailsViewModel> is expected.
 */
public final class WorldCupPlayOffDetailsViewModel_Factory implements Factory<WorldCupPlayOffDetailsViewModel> {
  /**
   * Each field holds a provider, not an instance, so that dependencies are only resolved when
   * get() runs. The fields are final and are assigned only in the constructor.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IWorldCupDataUC> worldCupDataUCProvider;

  private final Provider<IWorldCupViewModelPlayOffMapper> playOffVMMapperProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public WorldCupPlayOffDetailsViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupViewModelPlayOffMapper> playOffVMMapperProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    // The constructor does no null checks. A null provider is stored as is and only fails with a
    // NullPointerException when get() dereferences it.
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.worldCupDataUCProvider = worldCupDataUCProvider;
    this.playOffVMMapperProvider = playOffVMMapperProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public WorldCupPlayOffDetailsViewModel get() {
    // Java evaluates these nine get() calls left to right, so any side effects of resolving one
    // dependency happen before the next one is requested.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), localeManagerProvider.get(), appMetaInfoProvider.get(), sponsorLogoProvider.get(), worldCupDataUCProvider.get(), playOffVMMapperProvider.get(), favouriteTeamFlagLoaderProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Static equivalent of the constructor with the same parameter order. It adds no validation or
   * caching.
   */
  public static WorldCupPlayOffDetailsViewModel_Factory create(
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IWorldCupViewModelPlayOffMapper> playOffVMMapperProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new WorldCupPlayOffDetailsViewModel_Factory(scopesProvider, schedulersProvider, localeManagerProvider, appMetaInfoProvider, sponsorLogoProvider, worldCupDataUCProvider, playOffVMMapperProvider, favouriteTeamFlagLoaderProvider, footerVMDelegateProvider);
  }

  /**
   * Builds the view model from instances the caller has already resolved, without going through
   * the providers. Arguments are matched by position, but each parameter here has a distinct type,
   * so passing them in the wrong order fails to compile rather than silently swapping
   * dependencies.
   */
  public static WorldCupPlayOffDetailsViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, ILocaleManager localeManager,
      IAppMetaInfo appMetaInfo, ISponsorLogoProvider sponsorLogoProvider,
      IWorldCupDataUC worldCupDataUC, IWorldCupViewModelPlayOffMapper playOffVMMapper,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoader, IFooterVMDelegate footerVMDelegate) {
    return new WorldCupPlayOffDetailsViewModel(scopesProvider, schedulersProvider, localeManager, appMetaInfo, sponsorLogoProvider, worldCupDataUC, playOffVMMapper, favouriteTeamFlagLoader, footerVMDelegate);
  }
}
