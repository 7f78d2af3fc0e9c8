/*
 * Supplies an INewCardWalletUC by calling NewCardWalletUCModule.provideNewCardWalletUC with a
 * repository, a session watcher, a scheduler provider and five further dependencies. The
 * constructor or create stores the module and nine Providers. get() resolves them in declaration
 * order and passes the values to the static provideNewCardWalletUC, which makes the module call
 * and rejects null. A new module call happens on each get(), so any reuse of the resulting use
 * case has to come from the module or from the caller.
 */
package com.meldalor.paymentsettings.impl.fon.di.module.child.newcardwallet;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.paymentsettings.commons.domain.newcardwallet.repository.INewCardWalletRepository;
import com.meldalor.paymentsettings.commons.ui.usecase.INewCardWalletUC;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewCardWalletUCModule_ProvideNewCardWalletUCFactory
    implements Factory<INewCardWalletUC> {
  private final NewCardWalletUCModule module;

  private final Provider<INewCardWalletRepository> repositoryProvider;

  /**
   * The session watcher is injected as a Provider like the rest, so the instance used is whichever
   * one the Provider returns at the time of get().
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * No argument is checked for null here; a null Provider fails only when get() calls it.
   */
  public NewCardWalletUCModule_ProvideNewCardWalletUCFactory(
      NewCardWalletUCModule module,
      Provider<INewCardWalletRepository> repositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.schedulerProvider = schedulerProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public INewCardWalletUC get() {
    // Arguments are evaluated left to right: the repository Provider runs first and the app
    // features Provider last, and a failure in one skips the rest and the module call.
    return provideNewCardWalletUC(
        module,
        repositoryProvider.get(),
        sessionWatcherProvider.get(),
        schedulerProvider.get(),
        sponsorLogoProvider.get(),
        favouriteTeamFlagLoaderProvider.get(),
        appMetaInfoProvider.get(),
        currencyFormatterProvider.get(),
        appFeaturesProvider.get());
  }

  public static NewCardWalletUCModule_ProvideNewCardWalletUCFactory create(
      NewCardWalletUCModule module,
      Provider<INewCardWalletRepository> repositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new NewCardWalletUCModule_ProvideNewCardWalletUCFactory(
        module,
        repositoryProvider,
        sessionWatcherProvider,
        schedulerProvider,
        sponsorLogoProvider,
        favouriteTeamFlagLoaderProvider,
        appMetaInfoProvider,
        currencyFormatterProvider,
        appFeaturesProvider);
  }

  /**
   * Callable without Providers when all eight inputs are already built; distinct parameter types
   * mean a reordered module signature breaks compilation rather than swapping values.
   */
  public static INewCardWalletUC provideNewCardWalletUC(
      NewCardWalletUCModule module,
      INewCardWalletRepository repository,
      ISessionController.Watcher sessionWatcher,
      ISchedulerProvider scheduler,
      ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoaderProvider,
      IAppMetaInfo appMetaInfo,
      ICurrencyFormatter currencyFormatter,
      IAppFeatures appFeatures) {
    // A null use case from the module causes NullPointerException here, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(
        module.provideNewCardWalletUC(
            repository,
            sessionWatcher,
            scheduler,
            sponsorLogoProvider,
            favouriteTeamFlagLoaderProvider,
            appMetaInfo,
            currencyFormatter,
            appFeatures));
  }
}
