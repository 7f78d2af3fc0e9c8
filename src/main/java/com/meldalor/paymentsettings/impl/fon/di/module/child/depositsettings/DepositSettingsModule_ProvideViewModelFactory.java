/*
 * Produces an IDepositSettingsViewModel by passing the deposit settings fragment and ten other
 * dependencies to DepositSettingsModule.provideViewModel. The constructor or create holds the
 * module and eleven Providers. get() resolves each of them in declaration order and forwards the
 * values to the static provideViewModel, which makes the module call and rejects null. The
 * IDepositSettingsUC input is taken as a Provider, so a Factory such as the card wallet use case
 * factory can be supplied for it, since a Factory is itself a Provider.
 */
package com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter;
import com.meldalor.paymentsettings.commons.ui.usecase.IDepositSettingsUC;
import com.meldalor.paymentsettings.impl.fon.ui.view.depositsettings.DepositSettingsFragment;
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings.IDepositSettingsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositSettingsModule_ProvideViewModelFactory
    implements Factory<IDepositSettingsViewModel> {
  private final DepositSettingsModule module;

  /**
   * The fragment is itself a graph dependency, so this factory works only where the graph can
   * supply a DepositSettingsFragment instance.
   */
  private final Provider<DepositSettingsFragment> fragmentProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IScopesProvider> scopesProvider;

  /**
   * Resolved again on every get(); whether the view model shares one use case with other consumers
   * depends on which Provider is passed here, not on this class.
   */
  private final Provider<IDepositSettingsUC> uCProvider;

  private final Provider<IDepositSettingsRouter> routerProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  /**
   * Stores each argument under its same-named field, so the order of the Provider parameters
   * matters only to positional callers of this constructor and of create.
   */
  public DepositSettingsModule_ProvideViewModelFactory(
      DepositSettingsModule module,
      Provider<DepositSettingsFragment> fragmentProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IDepositSettingsUC> uCProvider,
      Provider<IDepositSettingsRouter> routerProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.schedulersProvider = schedulersProvider;
    this.scopesProvider = scopesProvider;
    this.uCProvider = uCProvider;
    this.routerProvider = routerProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public IDepositSettingsViewModel get() {
    // The eleven Providers are asked in turn, fragment first and footer delegate last; an
    // exception from any of them stops the chain before the module is reached.
    return provideViewModel(
        module,
        fragmentProvider.get(),
        schedulersProvider.get(),
        scopesProvider.get(),
        uCProvider.get(),
        routerProvider.get(),
        sponsorLogoProvider.get(),
        favouriteTeamFlagLoaderProvider.get(),
        appFeaturesProvider.get(),
        appMetaInfoProvider.get(),
        footerVMDelegateProvider.get());
  }

  public static DepositSettingsModule_ProvideViewModelFactory create(
      DepositSettingsModule module,
      Provider<DepositSettingsFragment> fragmentProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IDepositSettingsUC> uCProvider,
      Provider<IDepositSettingsRouter> routerProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new DepositSettingsModule_ProvideViewModelFactory(
        module,
        fragmentProvider,
        schedulersProvider,
        scopesProvider,
        uCProvider,
        routerProvider,
        sponsorLogoProvider,
        favouriteTeamFlagLoaderProvider,
        appFeaturesProvider,
        appMetaInfoProvider,
        footerVMDelegateProvider);
  }

  /**
   * Static, so a caller holding the concrete objects can build the view model without Providers;
   * every parameter has its own type, so an argument order mistake against the module signature is
   * a compile error.
   */
  public static IDepositSettingsViewModel provideViewModel(
      DepositSettingsModule module,
      DepositSettingsFragment fragment,
      ISchedulerProvider schedulers,
      IScopesProvider scopes,
      IDepositSettingsUC uC,
      IDepositSettingsRouter router,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider,
      IAppFeatures appFeatures,
      IAppMetaInfo appMetaInfo,
      IFooterVMDelegate footerVMDelegate) {
    // A null view model from the module raises NullPointerException here instead of being returned
    // from get().
    return Preconditions.checkNotNullFromProvides(
        module.provideViewModel(
            fragment,
            schedulers,
            scopes,
            uC,
            router,
            sponsorLogoProvider,
            favouriteTeamFlagLoaderProvider,
            appFeatures,
            appMetaInfo,
            footerVMDelegate));
  }
}
