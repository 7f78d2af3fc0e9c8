/*
 * Builds SettingsViewModel instances for Dagger from fourteen javax.inject.Provider fields, each
 * matching one constructor argument by position. The static create method and the constructor
 * store the providers without calling them. Each get() call resolves all fourteen in order and
 * passes the results to newInstance, which calls the SettingsViewModel constructor directly. The
 * factory keeps no state besides the providers, so every get() returns a new view model, while
 * each dependency is shared or fresh according to its own provider's scoping. Any change to the
 * view model's constructor signature has to be matched in the fields, the constructor, create, get
 * and newInstance.
 */
package com.meldalor.feature.settings.impl.fon.ui.viewmodel;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.debugsettings.api.domain.repository.IDebugSettingsRepository;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.settings.api.repository.ILocaleSettingsRepository;
import com.meldalor.visualsettings.impl.fon.ui.delegate.IVisualSettingsVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Because Dagger's Factory extends Provider, this class is itself a Provider<SettingsViewModel>
 * that other parts of the graph can call.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IProfileSettingsController> profileSettingsControllerProvider;

  /**
   * This supplies an IFavoriteFlagLoaderProvider object, which newInstance passes on as the
   * favouriteTeamFlagLoader argument.
   */
  private final Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider;

  /**
   * Despite the field name, it holds a provider of the narrower IProfileController.Updater type,
   * so the view model only ever receives that Updater interface.
   */
  private final Provider<IProfileController.Updater> profileControllerProvider;

  private final Provider<IVisualSettingsVMDelegate> visualSettingsVMDelegateProvider;

  private final Provider<ILocaleSettingsRepository> localeRepositoryProvider;

  /**
   * This is a Provider of ISponsorLogoProvider, so get() yields the logo-provider object itself
   * rather than a logo, and it goes to the constructor as the ninth argument.
   */
  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * The debug settings repository is requested on every get() call like any other dependency,
   * since the factory has no condition that leaves it out.
   */
  private final Provider<IDebugSettingsRepository> debugSettingsRepositoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public SettingsViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IProfileController.Updater> profileControllerProvider,
      Provider<IVisualSettingsVMDelegate> visualSettingsVMDelegateProvider,
      Provider<ILocaleSettingsRepository> localeRepositoryProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IDebugSettingsRepository> debugSettingsRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    // The assignments only store references. No provider is called and no null check is made, so a
    // missing provider is only noticed when get() first dereferences it.
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.profileSettingsControllerProvider = profileSettingsControllerProvider;
    this.favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider;
    this.profileControllerProvider = profileControllerProvider;
    this.visualSettingsVMDelegateProvider = visualSettingsVMDelegateProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.debugSettingsRepositoryProvider = debugSettingsRepositoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public SettingsViewModel get() {
    // All fourteen providers are called once per get() in parameter order. If a provider throws,
    // for example the eighth for the locale repository, the remaining six are never called and no
    // view model is created.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), sessionWatcherProvider.get(), profileSettingsControllerProvider.get(), favouriteTeamFlagLoaderProvider.get(), profileControllerProvider.get(), visualSettingsVMDelegateProvider.get(), localeRepositoryProvider.get(), sponsorLogoProvider.get(), localeManagerProvider.get(), appFeaturesProvider.get(), debugSettingsRepositoryProvider.get(), appMetaInfoProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * This gives the same result as the constructor: it forwards the fourteen providers in the same
   * order and does not resolve any of them.
   */
  public static SettingsViewModel_Factory create(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteTeamFlagLoaderProvider,
      Provider<IProfileController.Updater> profileControllerProvider,
      Provider<IVisualSettingsVMDelegate> visualSettingsVMDelegateProvider,
      Provider<ILocaleSettingsRepository> localeRepositoryProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IDebugSettingsRepository> debugSettingsRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new SettingsViewModel_Factory(scopesProvider, schedulersProvider, sessionWatcherProvider, profileSettingsControllerProvider, favouriteTeamFlagLoaderProvider, profileControllerProvider, visualSettingsVMDelegateProvider, localeRepositoryProvider, sponsorLogoProvider, localeManagerProvider, appFeaturesProvider, debugSettingsRepositoryProvider, appMetaInfoProvider, footerVMDelegateProvider);
  }

  /**
   * This bypasses the providers for callers that already hold concrete dependencies. The fourteen
   * arguments are matched to the SettingsViewModel constructor by position, so adding or removing
   * a dependency means updating this list together with the constructor.
   */
  public static SettingsViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulers, ISessionController.Watcher sessionWatcher,
      IProfileSettingsController profileSettingsController,
      IFavoriteFlagLoaderProvider favouriteTeamFlagLoader, IProfileController.Updater profileController,
      IVisualSettingsVMDelegate visualSettingsVMDelegate,
      ILocaleSettingsRepository localeRepository, ISponsorLogoProvider sponsorLogoProvider,
      ILocaleManager localeManager, IAppFeatures appFeatures,
      IDebugSettingsRepository debugSettingsRepository, IAppMetaInfo appMetaInfo,
      IFooterVMDelegate footerVMDelegate) {
    // The arguments go straight to the constructor. The factory adds no defaults or checks, so a
    // null dependency passed here reaches SettingsViewModel unchanged.
    return new SettingsViewModel(scopesProvider, schedulers, sessionWatcher, profileSettingsController, favouriteTeamFlagLoader, profileController, visualSettingsVMDelegate, localeRepository, sponsorLogoProvider, localeManager, appFeatures, debugSettingsRepository, appMetaInfo, footerVMDelegate);
  }
}
