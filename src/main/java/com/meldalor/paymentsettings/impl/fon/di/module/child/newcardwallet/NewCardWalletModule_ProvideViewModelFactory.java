/*
 * Creates an INewCardWalletViewModel through NewCardWalletModule.provideViewModel from a
 * NewCardWalletFragment plus eleven further dependencies. The constructor or create records the
 * module and twelve Providers. get() resolves them in field order and hands the values to the
 * static provideViewModel, which calls the module and throws on a null result. The
 * INewCardWalletUC input arrives as a Provider, so
 * NewCardWalletUCModule_ProvideNewCardWalletUCFactory can fill it. The sponsor logo provider, flag
 * loader provider, currency formatter, app meta info and app features are types that factory also
 * consumes.
 */
package com.meldalor.paymentsettings.impl.fon.di.module.child.newcardwallet;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter;
import com.meldalor.paymentsettings.commons.ui.usecase.INewCardWalletUC;
import com.meldalor.paymentsettings.impl.fon.ui.view.newcardwallet.NewCardWalletFragment;
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.newcardwallet.INewCardWalletViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewCardWalletModule_ProvideViewModelFactory
    implements Factory<INewCardWalletViewModel> {
  private final NewCardWalletModule module;

  /**
   * Taking the fragment from the graph ties this factory to a component that binds
   * NewCardWalletFragment.
   */
  private final Provider<NewCardWalletFragment> fragmentProvider;

  private final Provider<INewCardWalletUC> newCardWalletUCProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * The router type is IDepositSettingsRouter, the same one the deposit settings view model takes,
   * so both screens can share one router binding.
   */
  private final Provider<IDepositSettingsRouter> routerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Parameter order here differs from the deposit settings view model factory; since fields are
   * assigned by name, only positional callers of this constructor and of create must follow this
   * exact order.
   */
  public NewCardWalletModule_ProvideViewModelFactory(
      NewCardWalletModule module,
      Provider<NewCardWalletFragment> fragmentProvider,
      Provider<INewCardWalletUC> newCardWalletUCProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IDepositSettingsRouter> routerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.newCardWalletUCProvider = newCardWalletUCProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.routerProvider = routerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public INewCardWalletViewModel get() {
    // Every call resolves all twelve Providers anew and invokes the module method again; nothing
    // is stored between calls, and a throwing Provider aborts the call before the module runs.
    return provideViewModel(
        module,
        fragmentProvider.get(),
        newCardWalletUCProvider.get(),
        scopesProvider.get(),
        schedulersProvider.get(),
        routerProvider.get(),
        appMetaInfoProvider.get(),
        sponsorLogoProvider.get(),
        favouriteTeamFlagLoaderProvider.get(),
        currencyFormatterProvider.get(),
        footerVMDelegateProvider.get(),
        appFeaturesProvider.get());
  }

  /**
   * Same as invoking the constructor; it keeps the identical parameter order.
   */
  public static NewCardWalletModule_ProvideViewModelFactory create(
      NewCardWalletModule module,
      Provider<NewCardWalletFragment> fragmentProvider,
      Provider<INewCardWalletUC> newCardWalletUCProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IDepositSettingsRouter> routerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new NewCardWalletModule_ProvideViewModelFactory(
        module,
        fragmentProvider,
        newCardWalletUCProvider,
        scopesProvider,
        schedulersProvider,
        routerProvider,
        appMetaInfoProvider,
        sponsorLogoProvider,
        favouriteTeamFlagLoaderProvider,
        currencyFormatterProvider,
        footerVMDelegateProvider,
        appFeaturesProvider);
  }

  /**
   * Static path for callers that already hold the twelve objects; each parameter type is distinct,
   * so a mismatch with the module signature fails to compile instead of silently swapping values.
   */
  public static INewCardWalletViewModel provideViewModel(
      NewCardWalletModule module,
      NewCardWalletFragment fragment,
      INewCardWalletUC newCardWalletUC,
      IScopesProvider scopes,
      ISchedulerProvider schedulers,
      IDepositSettingsRouter router,
      IAppMetaInfo appMetaInfo,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider,
      ICurrencyFormatter currencyFormatter,
      IFooterVMDelegate footerVMDelegate,
      IAppFeatures appFeatures) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so get()
    // never returns null.
    return Preconditions.checkNotNullFromProvides(
        module.provideViewModel(
            fragment,
            newCardWalletUC,
            scopes,
            schedulers,
            router,
            appMetaInfo,
            sponsorLogoProvider,
            favouriteTeamFlagLoaderProvider,
            currencyFormatter,
            footerVMDelegate,
            appFeatures));
  }
}
