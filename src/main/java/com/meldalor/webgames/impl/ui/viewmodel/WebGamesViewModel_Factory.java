/*
 * Builds WebGamesViewModel objects from eighteen providers held since construction. get() asks
 * every provider for a value and passes the values to newInstance, which forwards them in the same
 * order to the WebGamesViewModel constructor. The view model receives the web games use case,
 * session and profile watchers, redirect, cookie and external-link lookups, URL formatting, JSON
 * conversion, locale, theme, device and tab bar helpers, and a SavedStateHandle. All of these must
 * be resolvable before one view model can be made. create() and newInstance are static ways to
 * build the factory or the view model directly.
 */
package com.meldalor.webgames.impl.ui.viewmodel;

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
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebGamesViewModel_Factory implements Factory<WebGamesViewModel> {
  /**
   * The eighteen fields are final and set once; their order is the same in the field list, the
   * constructor, create() and newInstance, and get() relies on that order when it forwards the
   * values.
   */
  private final Provider<IWebGamesUC> webGamesUCProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<ITabbarVMDelegate> tabbarVMDelegateProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  /**
   * SavedStateHandle is the AndroidX holder of a view model's saved key-value state; it is fetched
   * from a provider like every other value, so each view model gets whatever handle this provider
   * returns at the moment get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IWebRedirectRepository> webRedirectRepositoryProvider;

  private final Provider<IGetCookiesUC> getCookiesUCProvider;

  private final Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  /**
   * Despite its name, this provider yields an IProfileController.Watcher, not a controller, and
   * the same name carries through to the profileController parameter of newInstance.
   */
  private final Provider<IProfileController.Watcher> profileControllerProvider;

  private final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  public WebGamesViewModel_Factory(Provider<IWebGamesUC> webGamesUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IJSONConverter> jsonConverterProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider, Provider<IUrlFormatter> urlFormatterProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IProfileController.Watcher> profileControllerProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider) {
    this.webGamesUCProvider = webGamesUCProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.tabbarVMDelegateProvider = tabbarVMDelegateProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.webRedirectRepositoryProvider = webRedirectRepositoryProvider;
    this.getCookiesUCProvider = getCookiesUCProvider;
    this.getExternalLinkByAliasUCProvider = getExternalLinkByAliasUCProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.profileControllerProvider = profileControllerProvider;
    this.registrationPromoUCProvider = registrationPromoUCProvider;
  }

  @Override
  public WebGamesViewModel get() {
    // Each call asks all eighteen providers again, in field order, so two view models share a
    // dependency only if its provider is bound to return the same object; if any provider throws,
    // the ones after it are not queried and no view model is built.
    return newInstance(webGamesUCProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), sessionWatcherProvider.get(), jsonConverterProvider.get(), scopesProvider.get(), schedulersProvider.get(), urlFormatterProvider.get(), localeManagerProvider.get(), tabbarVMDelegateProvider.get(), deviceInfoProvider.get(), savedStateHandleProvider.get(), webRedirectRepositoryProvider.get(), getCookiesUCProvider.get(), getExternalLinkByAliasUCProvider.get(), themeManagerProvider.get(), profileControllerProvider.get(), registrationPromoUCProvider.get());
  }

  public static WebGamesViewModel_Factory create(Provider<IWebGamesUC> webGamesUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IJSONConverter> jsonConverterProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider, Provider<IUrlFormatter> urlFormatterProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IProfileController.Watcher> profileControllerProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider) {
    // Returns a new factory on each call and stores the providers without checking them, so a null
    // provider fails only later, when get() calls it.
    return new WebGamesViewModel_Factory(webGamesUCProvider, appMetaInfoProvider, appFeaturesProvider, sessionWatcherProvider, jsonConverterProvider, scopesProvider, schedulersProvider, urlFormatterProvider, localeManagerProvider, tabbarVMDelegateProvider, deviceInfoProvider, savedStateHandleProvider, webRedirectRepositoryProvider, getCookiesUCProvider, getExternalLinkByAliasUCProvider, themeManagerProvider, profileControllerProvider, registrationPromoUCProvider);
  }

  /**
   * Takes resolved values instead of providers and does no lookup or check; the arguments reach
   * the WebGamesViewModel constructor unchanged and in this order, so a caller that already holds
   * all eighteen values can build a view model without going through get().
   */
  public static WebGamesViewModel newInstance(IWebGamesUC webGamesUC, IAppMetaInfo appMetaInfo,
      IAppFeatures appFeatures, ISessionController.Watcher sessionWatcher,
      IJSONConverter jsonConverter, IScopesProvider scopes, ISchedulerProvider schedulers,
      IUrlFormatter urlFormatter, ILocaleManager localeManager, ITabbarVMDelegate tabbarVMDelegate,
      IDeviceInfo deviceInfo, SavedStateHandle savedStateHandle,
      IWebRedirectRepository webRedirectRepository, IGetCookiesUC getCookiesUC,
      IGetExternalLinkByAliasUC getExternalLinkByAliasUC, IThemeManager themeManager,
      IProfileController.Watcher profileController, IRegistrationPromoUC registrationPromoUC) {
    return new WebGamesViewModel(webGamesUC, appMetaInfo, appFeatures, sessionWatcher, jsonConverter, scopes, schedulers, urlFormatter, localeManager, tabbarVMDelegate, deviceInfo, savedStateHandle, webRedirectRepository, getCookiesUC, getExternalLinkByAliasUC, themeManager, profileController, registrationPromoUC);
  }
}
