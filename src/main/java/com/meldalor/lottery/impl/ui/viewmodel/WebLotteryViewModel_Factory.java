/*
 * Constructs WebLotteryViewModel instances from twenty dependencies. They cover session and
 * profile state, scopes and schedulers, the saved state handle, URL, cookie and external-link
 * handling, the lottery use case, theme, locale, JSON conversion, tab bar behaviour, web
 * redirects, device info and registration promotion. The factory keeps one Provider per
 * dependency. get resolves all twenty and passes them to newInstance, which is the only place in
 * this class that calls the view model constructor. Each get returns a new view model.
 */
package com.meldalor.lottery.impl.ui.viewmodel;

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
import com.meldalor.ident.api.domain.IIdentProcessUrlUC;
import com.meldalor.lottery.api.domain.usecase.ILotteryUC;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebLotteryViewModel_Factory implements Factory<WebLotteryViewModel> {
  /**
   * Session access arrives through two providers. This one yields ISessionController.Watcher,
   * while sessionControllerProvider further down yields ISessionController.Updater. The field
   * names do not tell the two apart, but their types do.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IScopesProvider> scopesProvider;

  /**
   * ISchedulerProvider here and IScopesProvider above are distinct types, and both are handed to
   * the view model. The factory itself calls neither.
   */
  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * SavedStateHandle is the androidx lifecycle type holding a view model's saved state. Like every
   * other provider here it is resolved anew on each get call and never kept in the factory.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  /**
   * The view model receives the lottery use case through the ILotteryUC interface, so whatever
   * binding supplies this provider decides which implementation it gets.
   */
  private final Provider<ILotteryUC> lotteryUCProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Holds the Updater side of the session controller. It is passed as the ninth constructor
   * argument, right after appFeatures and before identProcessUrlUC.
   */
  private final Provider<ISessionController.Updater> sessionControllerProvider;

  private final Provider<IIdentProcessUrlUC> identProcessUrlUCProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IGetCookiesUC> getCookiesUCProvider;

  private final Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<ITabbarVMDelegate> tabbarVMDelegateProvider;

  private final Provider<IWebRedirectRepository> webRedirectRepositoryProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  /**
   * Although its name matches sessionControllerProvider, this provider yields
   * IProfileController.Watcher. That is the same type LotteryUC_Factory passes to LotteryUC as its
   * profile watcher.
   */
  private final Provider<IProfileController.Watcher> profileControllerProvider;

  /**
   * Only stores the twenty providers. No provider is resolved until get, so building the factory
   * does not create any dependency.
   */
  public WebLotteryViewModel_Factory(Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<ILotteryUC> lotteryUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISessionController.Updater> sessionControllerProvider,
      Provider<IIdentProcessUrlUC> identProcessUrlUCProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IJSONConverter> jsonConverterProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.lotteryUCProvider = lotteryUCProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.identProcessUrlUCProvider = identProcessUrlUCProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.getCookiesUCProvider = getCookiesUCProvider;
    this.getExternalLinkByAliasUCProvider = getExternalLinkByAliasUCProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.tabbarVMDelegateProvider = tabbarVMDelegateProvider;
    this.webRedirectRepositoryProvider = webRedirectRepositoryProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.registrationPromoUCProvider = registrationPromoUCProvider;
    this.profileControllerProvider = profileControllerProvider;
  }

  @Override
  public WebLotteryViewModel get() {
    // Resolves all twenty providers on every call, left to right in parameter order, and returns a
    // new WebLotteryViewModel each time. An exception from any provider stops construction before
    // the view model exists, and the providers after it are never asked.
    return newInstance(sessionWatcherProvider.get(), scopesProvider.get(), schedulersProvider.get(), savedStateHandleProvider.get(), urlFormatterProvider.get(), lotteryUCProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), sessionControllerProvider.get(), identProcessUrlUCProvider.get(), localeManagerProvider.get(), getCookiesUCProvider.get(), getExternalLinkByAliasUCProvider.get(), themeManagerProvider.get(), jsonConverterProvider.get(), tabbarVMDelegateProvider.get(), webRedirectRepositoryProvider.get(), deviceInfoProvider.get(), registrationPromoUCProvider.get(), profileControllerProvider.get());
  }

  public static WebLotteryViewModel_Factory create(
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<ILotteryUC> lotteryUCProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISessionController.Updater> sessionControllerProvider,
      Provider<IIdentProcessUrlUC> identProcessUrlUCProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IJSONConverter> jsonConverterProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    // A static pass-through to the constructor. Callers holding the twenty providers get a ready
    // factory in one call, with the parameter order shared by the constructor and get.
    return new WebLotteryViewModel_Factory(sessionWatcherProvider, scopesProvider, schedulersProvider, savedStateHandleProvider, urlFormatterProvider, lotteryUCProvider, appMetaInfoProvider, appFeaturesProvider, sessionControllerProvider, identProcessUrlUCProvider, localeManagerProvider, getCookiesUCProvider, getExternalLinkByAliasUCProvider, themeManagerProvider, jsonConverterProvider, tabbarVMDelegateProvider, webRedirectRepositoryProvider, deviceInfoProvider, registrationPromoUCProvider, profileControllerProvider);
  }

  public static WebLotteryViewModel newInstance(ISessionController.Watcher sessionWatcher,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider,
      SavedStateHandle savedStateHandle, IUrlFormatter urlFormatter, ILotteryUC lotteryUC,
      IAppMetaInfo appMetaInfo, IAppFeatures appFeatures,
      ISessionController.Updater sessionController, IIdentProcessUrlUC identProcessUrlUC,
      ILocaleManager localeManager, IGetCookiesUC getCookiesUC,
      IGetExternalLinkByAliasUC getExternalLinkByAliasUC, IThemeManager themeManager,
      IJSONConverter jsonConverter, ITabbarVMDelegate tabbarVMDelegate,
      IWebRedirectRepository webRedirectRepository, IDeviceInfo deviceInfo,
      IRegistrationPromoUC registrationPromoUC,
      IProfileController.Watcher profileController) {
    // The parameter order here must stay aligned with both get and the WebLotteryViewModel
    // constructor. Adding or removing a dependency means changing the field list, the constructor,
    // create, get and this method together.
    return new WebLotteryViewModel(sessionWatcher, scopesProvider, schedulersProvider, savedStateHandle, urlFormatter, lotteryUC, appMetaInfo, appFeatures, sessionController, identProcessUrlUC, localeManager, getCookiesUC, getExternalLinkByAliasUC, themeManager, jsonConverter, tabbarVMDelegate, webRedirectRepository, deviceInfo, registrationPromoUC, profileController);
  }
}
