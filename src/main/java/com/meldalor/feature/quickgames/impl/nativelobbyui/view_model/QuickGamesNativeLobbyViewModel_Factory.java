/*
 * Builds QuickGamesNativeLobbyViewModel instances for Dagger through its Factory contract. The
 * constructor captures twenty-one providers, one for each ViewModel constructor argument. get()
 * resolves all of them and hands the values to newInstance, which calls the ViewModel constructor
 * in the same order. create wraps a set of providers in a new factory, while newInstance lets a
 * caller that already holds resolved dependencies build the ViewModel directly. No instance is
 * cached, so every get() produces a separate ViewModel.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui.view_model;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.domain.core.network.api.IGetCookiesUC;
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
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
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGameProductUrlUC;
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGamesProductsUC;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Its only state is the final provider fields, so one factory can serve many get() calls. Any
 * reuse of the resulting ViewModel has to be handled by whatever calls get().
 */
public final class QuickGamesNativeLobbyViewModel_Factory implements Factory<QuickGamesNativeLobbyViewModel> {
  /**
   * Every field is a Provider rather than a resolved dependency, so nothing is looked up until
   * get() runs, and each get() asks every provider again.
   */
  private final Provider<IGetQuickGameProductUrlUC> getQuickGameProductUrlUCProvider;

  private final Provider<IGetQuickGamesProductsUC> getQuickGamesProductsUCProvider;

  private final Provider<IImageUrlFormatter> imageUrlFormatterProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  /**
   * The SavedStateHandle comes from a provider like the rest. The handle each ViewModel receives
   * is whatever that binding supplies when get() is called, not a value fixed when the factory was
   * built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Supplies the nested ISessionController.Watcher type rather than ISessionController itself.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ITabbarVMDelegate> tabBarVMDelegateProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IGetCookiesUC> getCookiesUCProvider;

  private final Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IWebRedirectRepository> webRedirectRepositoryProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  /**
   * Supplies an IProfileController.Watcher, which reaches newInstance as its last argument,
   * profileControllerWatcher.
   */
  private final Provider<IProfileController.Watcher> profileControllerProvider;

  /**
   * Keeps the providers as given, without calling them or checking for null, so a null provider
   * only shows up when get() runs. Adding a ViewModel dependency means adding a field, a parameter
   * here, one in create and one in newInstance, each in the same position.
   */
  public QuickGamesNativeLobbyViewModel_Factory(
      Provider<IGetQuickGameProductUrlUC> getQuickGameProductUrlUCProvider,
      Provider<IGetQuickGamesProductsUC> getQuickGamesProductsUCProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ITabbarVMDelegate> tabBarVMDelegateProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    this.getQuickGameProductUrlUCProvider = getQuickGameProductUrlUCProvider;
    this.getQuickGamesProductsUCProvider = getQuickGamesProductsUCProvider;
    this.imageUrlFormatterProvider = imageUrlFormatterProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.unauthorizedControlsVMDelegateProvider = unauthorizedControlsVMDelegateProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.tabBarVMDelegateProvider = tabBarVMDelegateProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.getCookiesUCProvider = getCookiesUCProvider;
    this.getExternalLinkByAliasUCProvider = getExternalLinkByAliasUCProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.webRedirectRepositoryProvider = webRedirectRepositoryProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.registrationPromoUCProvider = registrationPromoUCProvider;
    this.profileControllerProvider = profileControllerProvider;
  }

  /**
   * Calls get() on all twenty-one providers from left to right, as Java evaluates arguments, and
   * builds a fresh ViewModel from the results. If any provider throws, the later providers are
   * never asked and no ViewModel is created.
   */
  @Override
  public QuickGamesNativeLobbyViewModel get() {
    // If savedStateHandleProvider throws, the first five providers have already been called and
    // the remaining fifteen are not, and nothing is returned.
    return newInstance(getQuickGameProductUrlUCProvider.get(), getQuickGamesProductsUCProvider.get(), imageUrlFormatterProvider.get(), localeManagerProvider.get(), themeManagerProvider.get(), savedStateHandleProvider.get(), unauthorizedControlsVMDelegateProvider.get(), scopesProvider.get(), schedulersProvider.get(), appFeaturesProvider.get(), sessionWatcherProvider.get(), appMetaInfoProvider.get(), tabBarVMDelegateProvider.get(), deviceInfoProvider.get(), getCookiesUCProvider.get(), getExternalLinkByAliasUCProvider.get(), jsonConverterProvider.get(), webRedirectRepositoryProvider.get(), urlFormatterProvider.get(), registrationPromoUCProvider.get(), profileControllerProvider.get());
  }

  /**
   * Static entry point that wraps the given providers in a new factory without resolving any of
   * them.
   */
  public static QuickGamesNativeLobbyViewModel_Factory create(
      Provider<IGetQuickGameProductUrlUC> getQuickGameProductUrlUCProvider,
      Provider<IGetQuickGamesProductsUC> getQuickGamesProductsUCProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ITabbarVMDelegate> tabBarVMDelegateProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    return new QuickGamesNativeLobbyViewModel_Factory(getQuickGameProductUrlUCProvider, getQuickGamesProductsUCProvider, imageUrlFormatterProvider, localeManagerProvider, themeManagerProvider, savedStateHandleProvider, unauthorizedControlsVMDelegateProvider, scopesProvider, schedulersProvider, appFeaturesProvider, sessionWatcherProvider, appMetaInfoProvider, tabBarVMDelegateProvider, deviceInfoProvider, getCookiesUCProvider, getExternalLinkByAliasUCProvider, jsonConverterProvider, webRedirectRepositoryProvider, urlFormatterProvider, registrationPromoUCProvider, profileControllerProvider);
  }

  /**
   * Builds the ViewModel from values that are already resolved and bypasses the providers
   * entirely. get() also goes through this method, so every ViewModel this factory makes is built
   * in this one place.
   */
  public static QuickGamesNativeLobbyViewModel newInstance(
      IGetQuickGameProductUrlUC getQuickGameProductUrlUC,
      IGetQuickGamesProductsUC getQuickGamesProductsUC,
      IImageUrlFormatter imageUrlFormatter,
      ILocaleManager localeManager,
      IThemeManager themeManager,
      SavedStateHandle savedStateHandle,
      IUnauthorizedControlsVMDelegate unauthorizedControlsVMDelegate,
      IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider,
      IAppFeatures appFeatures,
      ISessionController.Watcher sessionWatcher,
      IAppMetaInfo appMetaInfo,
      ITabbarVMDelegate tabBarVMDelegate,
      IDeviceInfo deviceInfo,
      IGetCookiesUC getCookiesUC,
      IGetExternalLinkByAliasUC getExternalLinkByAliasUC,
      IJSONConverter jsonConverter,
      IWebRedirectRepository webRedirectRepository,
      IUrlFormatter urlFormatter,
      IRegistrationPromoUC registrationPromoUC,
      IProfileController.Watcher profileControllerWatcher) {
    // Passes the twenty-one arguments straight through in declaration order. The factory does not
    // check, convert or keep any of them.
    return new QuickGamesNativeLobbyViewModel(getQuickGameProductUrlUC, getQuickGamesProductsUC, imageUrlFormatter, localeManager, themeManager, savedStateHandle, unauthorizedControlsVMDelegate, scopesProvider, schedulersProvider, appFeatures, sessionWatcher, appMetaInfo, tabBarVMDelegate, deviceInfo, getCookiesUC, getExternalLinkByAliasUC, jsonConverter, webRedirectRepository, urlFormatter, registrationPromoUC, profileControllerWatcher);
  }
}
