/*
 * Builds WorldCupViewModel instances for Dagger from eighteen dependencies: several view-model
 * delegates, use cases, mappers, a SavedStateHandle, and the scope and scheduler providers. The
 * constructor, or the static create helper, stores one Provider per dependency and never changes
 * it afterwards. Each get() resolves all eighteen providers in one call, left to right, and
 * forwards the values to newInstance, which runs the view model constructor. Neither the view
 * model nor its dependencies are cached by this class, so sharing across calls depends entirely on
 * how each Provider is bound. The parameter order is fixed by the WorldCupViewModel constructor,
 * and every method here repeats it.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupNewsVMDelegate;
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupOutcomesAndEventsTableVMDelegate;
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupOverviewVMDelegate;
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelPlayOffMapper;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamFlagsObservableUC;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate;
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelCommonMapper;
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Dagger's Factory makes this object a Provider<WorldCupViewModel> as well, so it can
 * be handed to code that expects that provider type.
 */
public final class WorldCupViewModel_Factory implements Factory<WorldCupViewModel> {
  /**
   * Each field is a final provider that is assigned only in the constructor and read in get(), so
   * dependency resolution is deferred until a view model is actually requested.
   */
  private final Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider;

  private final Provider<LineBottomSheetBetVMDelegate> betDelegateProvider;

  /**
   * The outcomes-and-events table, news and overview delegates are taken only by this factory; the
   * two details view model factories beside it do not take them.
   */
  private final Provider<IWorldCupOutcomesAndEventsTableVMDelegate> outcomesAndEventsTableDelegateProvider;

  private final Provider<IWorldCupNewsVMDelegate> worldCupNewsVMDelegateProvider;

  private final Provider<IWorldCupOverviewVMDelegate> worldCupOverviewVMDelegateProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IWorldCupDataUC> worldCupDataUCProvider;

  /**
   * This factory takes both a use case for checked favourite team flags and a favourite flag
   * loader provider. They have different types and are passed to the view model as separate
   * arguments.
   */
  private final Provider<ICheckedFavoriteTeamFlagsObservableUC> checkedFavouriteTeamFlagsObservableUCProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ISportViewModelCommonMapper> sportCommonMapperProvider;

  private final Provider<IWorldCupViewModelPlayOffMapper> playOffVMMapperProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IMenuStateVMDelegate> menuStateVMDelegateProvider;

  /**
   * The scope and scheduler providers come last here, while the details factories take them near
   * the start. Each factory's order follows only its own view model's constructor, so argument
   * lists cannot be copied between factories.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  public WorldCupViewModel_Factory(
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<LineBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<IWorldCupOutcomesAndEventsTableVMDelegate> outcomesAndEventsTableDelegateProvider,
      Provider<IWorldCupNewsVMDelegate> worldCupNewsVMDelegateProvider,
      Provider<IWorldCupOverviewVMDelegate> worldCupOverviewVMDelegateProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<ICheckedFavoriteTeamFlagsObservableUC> checkedFavouriteTeamFlagsObservableUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISportViewModelCommonMapper> sportCommonMapperProvider,
      Provider<IWorldCupViewModelPlayOffMapper> playOffVMMapperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IMenuStateVMDelegate> menuStateVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    // None of the eighteen arguments is checked for null. A null provider is stored and only fails
    // with a NullPointerException once get() dereferences it.
    this.unauthorizedControlsVMDelegateProvider = unauthorizedControlsVMDelegateProvider;
    this.betDelegateProvider = betDelegateProvider;
    this.outcomesAndEventsTableDelegateProvider = outcomesAndEventsTableDelegateProvider;
    this.worldCupNewsVMDelegateProvider = worldCupNewsVMDelegateProvider;
    this.worldCupOverviewVMDelegateProvider = worldCupOverviewVMDelegateProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.worldCupDataUCProvider = worldCupDataUCProvider;
    this.checkedFavouriteTeamFlagsObservableUCProvider = checkedFavouriteTeamFlagsObservableUCProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.sportCommonMapperProvider = sportCommonMapperProvider;
    this.playOffVMMapperProvider = playOffVMMapperProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.menuStateVMDelegateProvider = menuStateVMDelegateProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public WorldCupViewModel get() {
    // All eighteen get() calls run left to right before the constructor starts, from
    // unauthorizedControlsVMDelegateProvider to schedulersProvider. If any provider throws, no
    // view model is built, and providers later in the list are not called.
    return newInstance(unauthorizedControlsVMDelegateProvider.get(), betDelegateProvider.get(), outcomesAndEventsTableDelegateProvider.get(), worldCupNewsVMDelegateProvider.get(), worldCupOverviewVMDelegateProvider.get(), localeManagerProvider.get(), worldCupDataUCProvider.get(), checkedFavouriteTeamFlagsObservableUCProvider.get(), appMetaInfoProvider.get(), sportCommonMapperProvider.get(), playOffVMMapperProvider.get(), savedStateHandleProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), footerVMDelegateProvider.get(), menuStateVMDelegateProvider.get(), scopesProvider.get(), schedulersProvider.get());
  }

  /**
   * Static counterpart of the constructor with the identical parameter order. It performs no
   * validation, caching or reordering.
   */
  public static WorldCupViewModel_Factory create(
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<LineBottomSheetBetVMDelegate> betDelegateProvider,
      Provider<IWorldCupOutcomesAndEventsTableVMDelegate> outcomesAndEventsTableDelegateProvider,
      Provider<IWorldCupNewsVMDelegate> worldCupNewsVMDelegateProvider,
      Provider<IWorldCupOverviewVMDelegate> worldCupOverviewVMDelegateProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IWorldCupDataUC> worldCupDataUCProvider,
      Provider<ICheckedFavoriteTeamFlagsObservableUC> checkedFavouriteTeamFlagsObservableUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISportViewModelCommonMapper> sportCommonMapperProvider,
      Provider<IWorldCupViewModelPlayOffMapper> playOffVMMapperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IMenuStateVMDelegate> menuStateVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    return new WorldCupViewModel_Factory(unauthorizedControlsVMDelegateProvider, betDelegateProvider, outcomesAndEventsTableDelegateProvider, worldCupNewsVMDelegateProvider, worldCupOverviewVMDelegateProvider, localeManagerProvider, worldCupDataUCProvider, checkedFavouriteTeamFlagsObservableUCProvider, appMetaInfoProvider, sportCommonMapperProvider, playOffVMMapperProvider, savedStateHandleProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, footerVMDelegateProvider, menuStateVMDelegateProvider, scopesProvider, schedulersProvider);
  }

  /**
   * Builds the view model from already resolved instances, for example when the caller supplies
   * its own delegates instead of using providers. Every parameter type is distinct, so passing the
   * eighteen arguments in the wrong order fails to compile.
   */
  public static WorldCupViewModel newInstance(
      IUnauthorizedControlsVMDelegate unauthorizedControlsVMDelegate,
      LineBottomSheetBetVMDelegate betDelegate,
      IWorldCupOutcomesAndEventsTableVMDelegate outcomesAndEventsTableDelegate,
      IWorldCupNewsVMDelegate worldCupNewsVMDelegate,
      IWorldCupOverviewVMDelegate worldCupOverviewVMDelegate, ILocaleManager localeManager,
      IWorldCupDataUC worldCupDataUC,
      ICheckedFavoriteTeamFlagsObservableUC checkedFavouriteTeamFlagsObservableUC,
      IAppMetaInfo appMetaInfo, ISportViewModelCommonMapper sportCommonMapper,
      IWorldCupViewModelPlayOffMapper playOffVMMapper, SavedStateHandle savedStateHandle,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoader, IFooterVMDelegate footerVMDelegate,
      IMenuStateVMDelegate menuStateVMDelegate, IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider) {
    // A new WorldCupViewModel is constructed on each call, even when the same arguments are passed
    // again.
    return new WorldCupViewModel(unauthorizedControlsVMDelegate, betDelegate, outcomesAndEventsTableDelegate, worldCupNewsVMDelegate, worldCupOverviewVMDelegate, localeManager, worldCupDataUC, checkedFavouriteTeamFlagsObservableUC, appMetaInfo, sportCommonMapper, playOffVMMapper, savedStateHandle, sponsorLogoProvider, favouriteTeamFlagLoader, footerVMDelegate, menuStateVMDelegate, scopesProvider, schedulersProvider);
  }
}
