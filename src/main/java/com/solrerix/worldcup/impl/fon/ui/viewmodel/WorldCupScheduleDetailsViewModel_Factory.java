/*
 * Builds WorldCupScheduleDetailsViewModel instances for Dagger from thirteen dependencies, one of
 * which is an androidx SavedStateHandle. A Provider for each dependency is captured once, through
 * the constructor or the static create helper. Every get() call then resolves all thirteen
 * providers left to right and passes the results to newInstance, which invokes the view model
 * constructor. No view model or dependency is kept between calls, so each get() yields a fresh
 * object whose collaborators are whatever the providers return at that moment.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupScheduleVMDelegate;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate;
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelCommonMapper;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a Dagger Factory, this class is also a Provider<WorldCupScheduleDetailsViewModel> and can be
 * injected or passed wherever that provider type is expected.
 */
public final class WorldCupScheduleDetailsViewModel_Factory implements Factory<WorldCupScheduleDetailsViewModel> {
  /**
   * The SavedStateHandle is requested through a provider like every other dependency. Each get()
   * therefore hands the new view model the handle that this provider returns at call time; this
   * class does not create or hold one itself.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider;

  /**
   * The remaining provider fields follow the same rule: they are final, set once by the
   * constructor and read only in get(), so a factory instance can be reused for any number of view
   * models.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IWorldCupScheduleVMDelegate> worldCupScheduleVMDelegateProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IWorldCupDataUC> worldCupDataUCProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ISportViewModelCommonMapper> sportCommonMapperProvider;

  private final Provider<LineBottomSheetBetVMDelegate> betDelegateProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  public WorldCupScheduleDetailsViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IWorldCupScheduleVMDelegate> worldCupScheduleVMDelegateProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISportViewModelCommonMapper> sportCommonMapperProvider,
      Provider<LineBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider) {
    // No argument is checked for null. A missing provider only surfaces as a NullPointerException
    // on the first get(), not when the factory is built.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.unauthorizedControlsVMDelegateProvider = unauthorizedControlsVMDelegateProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.worldCupScheduleVMDelegateProvider = worldCupScheduleVMDelegateProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.worldCupDataUCProvider = worldCupDataUCProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.sportCommonMapperProvider = sportCommonMapperProvider;
    this.betDelegateProvider = betDelegateProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
  }

  @Override
  public WorldCupScheduleDetailsViewModel get() {
    // The thirteen providers are resolved in the exact order of the view model constructor, from
    // savedStateHandleProvider first to favouriteTeamFlagLoaderProvider last. If a dependency is
    // added to or removed from the constructor, this call, the fields, both constructors of this
    // factory and newInstance must all change together.
    return newInstance(savedStateHandleProvider.get(), unauthorizedControlsVMDelegateProvider.get(), scopesProvider.get(), schedulersProvider.get(), worldCupScheduleVMDelegateProvider.get(), localeManagerProvider.get(), worldCupDataUCProvider.get(), appMetaInfoProvider.get(), sportCommonMapperProvider.get(), betDelegateProvider.get(), footerVMDelegateProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the providers in the same order. It wraps
   * them without validation or caching.
   */
  public static WorldCupScheduleDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IWorldCupScheduleVMDelegate> worldCupScheduleVMDelegateProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISportViewModelCommonMapper> sportCommonMapperProvider,
      Provider<LineBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider) {
    return new WorldCupScheduleDetailsViewModel_Factory(savedStateHandleProvider, unauthorizedControlsVMDelegateProvider, scopesProvider, schedulersProvider, worldCupScheduleVMDelegateProvider, localeManagerProvider, worldCupDataUCProvider, appMetaInfoProvider, sportCommonMapperProvider, betDelegateProvider, footerVMDelegateProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider);
  }

  /**
   * Entry point for callers that already hold resolved dependencies. Parameters are positional,
   * but no two share a type, so a misordered call is a compile error rather than a silent mix-up.
   */
  public static WorldCupScheduleDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      IUnauthorizedControlsVMDelegate unauthorizedControlsVMDelegate, IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider,
      IWorldCupScheduleVMDelegate worldCupScheduleVMDelegate, ILocaleManager localeManager,
      IWorldCupDataUC worldCupDataUC, IAppMetaInfo appMetaInfo,
      ISportViewModelCommonMapper sportCommonMapper, LineBottomSheetBetVMDelegate betDelegate,
      IFooterVMDelegate footerVMDelegate, ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoader) {
    // Calls the constructor directly each time. Two calls with the same arguments give two
    // distinct view models that share those same dependency objects.
    return new WorldCupScheduleDetailsViewModel(savedStateHandle, unauthorizedControlsVMDelegate, scopesProvider, schedulersProvider, worldCupScheduleVMDelegate, localeManager, worldCupDataUC, appMetaInfo, sportCommonMapper, betDelegate, footerVMDelegate, sponsorLogoProvider, favouriteTeamFlagLoader);
  }
}
