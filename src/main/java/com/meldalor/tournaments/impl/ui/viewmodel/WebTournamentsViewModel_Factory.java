/*
 * Builds WebTournamentsViewModel instances from seventeen providers. The constructor and the
 * static create method only store the providers, and nothing is resolved until get(). get() asks
 * every provider once and passes the results to newInstance. newInstance calls the view model
 * constructor with the same seventeen arguments in the same order, so it can also be used directly
 * when the dependencies are already at hand. Each call to get() yields a separate view model
 * object, because newInstance always runs the constructor and this class keeps no instance.
 */
package com.meldalor.tournaments.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.domain.core.network.api.IGetCookiesUC;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository;
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebTournamentsViewModel_Factory implements Factory<WebTournamentsViewModel> {
  /**
   * Supplies the session watcher that is passed first to the view model; all seventeen provider
   * fields are final and are assigned only in the constructor.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  /**
   * Resolved on each get() call, so each view model receives whatever SavedStateHandle the
   * provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  /**
   * Holds IScopesProvider, while schedulersProvider below holds ISchedulerProvider; these are
   * distinct types, passed sixth and seventh respectively.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IGetCookiesUC> getCookiesUCProvider;

  private final Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<ITabbarVMDelegate> tabbarVMDelegateProvider;

  private final Provider<IWebRedirectRepository> webRedirectRepositoryProvider;

  private final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  /**
   * Provides an IProfileController.Watcher, which reaches the view model as its last argument,
   * profileWatcher.
   */
  private final Provider<IProfileController.Watcher> profileControllerProvider;

  /**
   * Stores the providers without calling get() on any of them, so no dependency is created until
   * this factory's get() runs.
   */
  public WebTournamentsViewModel_Factory(Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.getCookiesUCProvider = getCookiesUCProvider;
    this.getExternalLinkByAliasUCProvider = getExternalLinkByAliasUCProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.tabbarVMDelegateProvider = tabbarVMDelegateProvider;
    this.webRedirectRepositoryProvider = webRedirectRepositoryProvider;
    this.registrationPromoUCProvider = registrationPromoUCProvider;
    this.profileControllerProvider = profileControllerProvider;
  }

  /**
   * Argument order here mirrors newInstance exactly, so adding a dependency means extending the
   * fields, constructor, create, get and newInstance together in matching positions.
   */
  @Override
  public WebTournamentsViewModel get() {
    // Java evaluates the arguments left to right, so the providers are asked in declaration order:
    // the session watcher first and the profile watcher last.
    return newInstance(sessionWatcherProvider.get(), deviceInfoProvider.get(), savedStateHandleProvider.get(), themeManagerProvider.get(), localeManagerProvider.get(), scopesProvider.get(), schedulersProvider.get(), urlFormatterProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), getCookiesUCProvider.get(), getExternalLinkByAliasUCProvider.get(), jsonConverterProvider.get(), tabbarVMDelegateProvider.get(), webRedirectRepositoryProvider.get(), registrationPromoUCProvider.get(), profileControllerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it returns a new factory on every call
   * rather than a shared one.
   */
  public static WebTournamentsViewModel_Factory create(
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    return new WebTournamentsViewModel_Factory(sessionWatcherProvider, deviceInfoProvider, savedStateHandleProvider, themeManagerProvider, localeManagerProvider, scopesProvider, schedulersProvider, urlFormatterProvider, appMetaInfoProvider, appFeaturesProvider, getCookiesUCProvider, getExternalLinkByAliasUCProvider, jsonConverterProvider, tabbarVMDelegateProvider, webRedirectRepositoryProvider, registrationPromoUCProvider, profileControllerProvider);
  }

  /**
   * Bypasses the providers entirely, so any argument passed in, including null, goes straight to
   * the view model constructor.
   */
  public static WebTournamentsViewModel newInstance(ISessionController.Watcher sessionWatcher,
      IDeviceInfo deviceInfo, SavedStateHandle savedStateHandle, IThemeManager themeManager,
      ILocaleManager localeManager, IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IUrlFormatter urlFormatter, IAppMetaInfo appMetaInfo,
      IAppFeatures appFeatures, IGetCookiesUC getCookiesUC,
      IGetExternalLinkByAliasUC getExternalLinkByAliasUC, IJSONConverter jsonConverter,
      ITabbarVMDelegate tabbarVMDelegate, IWebRedirectRepository webRedirectRepository,
      IRegistrationPromoUC registrationPromoUC, IProfileController.Watcher profileWatcher) {
    // Every call builds a new view model, and no instance is cached in this class.
    return new WebTournamentsViewModel(sessionWatcher, deviceInfo, savedStateHandle, themeManager, localeManager, scopesProvider, schedulersProvider, urlFormatter, appMetaInfo, appFeatures, getCookiesUC, getExternalLinkByAliasUC, jsonConverter, tabbarVMDelegate, webRedirectRepository, registrationPromoUC, profileWatcher);
  }
}
