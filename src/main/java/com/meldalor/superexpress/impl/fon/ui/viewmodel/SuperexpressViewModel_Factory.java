/*
 * Builds SuperexpressViewModel objects for Dagger from twelve injected dependencies. The
 * constructor keeps a Provider for each one, and get() resolves all twelve on every call and
 * passes them to newInstance, which calls the view model constructor. The dependencies include the
 * saved state handle, the coroutine scopes and schedulers, several VM delegates (unauthorized
 * controls, bottom-sheet bet, tab bar, sign-up), app meta info, sponsor logo and favourite-team
 * flag sources, the superexpress use case and the mapper. Dagger code typically reaches the
 * factory through create, while newInstance suits callers that already hold the values.
 */
package com.meldalor.superexpress.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate;
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate;
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC;
import com.meldalor.superexpress.impl.fon.ui.delegate.BottomSheetSuperexpressBetVMDelegate;
import com.meldalor.superexpress.impl.fon.ui.mapper.ISuperexpressMapper;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperexpressViewModel_Factory implements Factory<SuperexpressViewModel> {
  /**
   * Every field holds a provider rather than a value, so nothing is resolved until get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider;

  private final Provider<BottomSheetSuperexpressBetVMDelegate> bottomSheetBetVMDelegateProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * Despite its name, this field is the Provider that supplies the ISponsorLogoProvider, not the
   * logo provider itself.
   */
  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<ISuperexpressUC> superexpressUCProvider;

  private final Provider<ISuperexpressMapper> mapperProvider;

  private final Provider<ITabbarVMDelegate> tabbarVMDelegateProvider;

  private final Provider<ISignUpVMDelegate> signUpVMDelegateProvider;

  /**
   * Only stores the providers and resolves none of them, so building the factory has no side
   * effects on the dependency graph.
   */
  public SuperexpressViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<BottomSheetSuperexpressBetVMDelegate> bottomSheetBetVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<ISuperexpressUC> superexpressUCProvider,
      Provider<ISuperexpressMapper> mapperProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<ISignUpVMDelegate> signUpVMDelegateProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.unauthorizedControlsVMDelegateProvider = unauthorizedControlsVMDelegateProvider;
    this.bottomSheetBetVMDelegateProvider = bottomSheetBetVMDelegateProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.superexpressUCProvider = superexpressUCProvider;
    this.mapperProvider = mapperProvider;
    this.tabbarVMDelegateProvider = tabbarVMDelegateProvider;
    this.signUpVMDelegateProvider = signUpVMDelegateProvider;
  }

  @Override
  public SuperexpressViewModel get() {
    // All twelve providers are read in the constructor's parameter order at each call, so every
    // view model gets whatever each provider hands out at that moment. Because the twelve types
    // all differ, a reordered argument fails to compile instead of passing a value to the wrong
    // parameter.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get(), unauthorizedControlsVMDelegateProvider.get(), bottomSheetBetVMDelegateProvider.get(), appMetaInfoProvider.get(), sponsorLogoProvider.get(), favouriteTeamFlagLoaderProvider.get(), superexpressUCProvider.get(), mapperProvider.get(), tabbarVMDelegateProvider.get(), signUpVMDelegateProvider.get());
  }

  /**
   * Only wraps the given providers in a new factory, so it reads no values.
   */
  public static SuperexpressViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<BottomSheetSuperexpressBetVMDelegate> bottomSheetBetVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<ISuperexpressUC> superexpressUCProvider,
      Provider<ISuperexpressMapper> mapperProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<ISignUpVMDelegate> signUpVMDelegateProvider) {
    return new SuperexpressViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider, unauthorizedControlsVMDelegateProvider, bottomSheetBetVMDelegateProvider, appMetaInfoProvider, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, superexpressUCProvider, mapperProvider, tabbarVMDelegateProvider, signUpVMDelegateProvider);
  }

  /**
   * The parameter list repeats the view model constructor's, so a change to that constructor needs
   * matching edits here, in get(), in create and in the constructor of this factory.
   */
  public static SuperexpressViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider,
      IUnauthorizedControlsVMDelegate unauthorizedControlsVMDelegate,
      BottomSheetSuperexpressBetVMDelegate bottomSheetBetVMDelegate, IAppMetaInfo appMetaInfo,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider,
      ISuperexpressUC superexpressUC, ISuperexpressMapper mapper,
      ITabbarVMDelegate tabbarVMDelegate, ISignUpVMDelegate signUpVMDelegate) {
    return new SuperexpressViewModel(savedStateHandle, scopesProvider, schedulersProvider, unauthorizedControlsVMDelegate, bottomSheetBetVMDelegate, appMetaInfo, sponsorLogoProvider, favouriteTeamFlagLoaderProvider, superexpressUC, mapper, tabbarVMDelegate, signUpVMDelegate);
  }
}
