/*
 * Builds WebViewModel objects from sixteen providers covering scopes, schedulers, saved state,
 * feature flags, locale, app and device info, session and profile watchers, theme, cookies,
 * external links by alias, JSON conversion, redirects, URL formatting and registration promo.
 * create stores the providers in a new factory. get() pulls one value from each in declaration
 * order and hands them to newInstance, which forwards them by position to the WebViewModel
 * constructor. Nothing is cached, so each get() yields a separate view model built from whatever
 * the providers return at that moment.
 */
package com.meldalor.core.impl.fon.web.ui.viewmodel;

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
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebViewModel_Factory implements Factory<WebViewModel> {
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * The SavedStateHandle is read once per get(), like every other dependency. The factory itself
   * holds no per-screen state, and each new view model sees the handle that the binding returns at
   * that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  /**
   * The name says controller, but the type is the nested ISessionController.Watcher interface.
   * profileControllerProvider below follows the same pattern with IProfileController.Watcher.
   */
  private final Provider<ISessionController.Watcher> sessionControllerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IGetCookiesUC> getCookiesUCProvider;

  /**
   * Typed as the IGetExternalLinkByAliasUC interface, so which concrete use case arrives here is
   * decided where that binding is declared, not in this factory.
   */
  private final Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IWebRedirectRepository> webRedirectRepositoryProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  private final Provider<IProfileController.Watcher> profileControllerProvider;

  /**
   * All sixteen parameter types are distinct. If two arguments are swapped here, in create or in
   * newInstance, the code fails to compile instead of silently passing one dependency in place of
   * another.
   */
  public WebViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ISessionController.Watcher> sessionControllerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.getCookiesUCProvider = getCookiesUCProvider;
    this.getExternalLinkByAliasUCProvider = getExternalLinkByAliasUCProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.webRedirectRepositoryProvider = webRedirectRepositoryProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.registrationPromoUCProvider = registrationPromoUCProvider;
    this.profileControllerProvider = profileControllerProvider;
  }

  @Override
  public WebViewModel get() {
    // Every provider is called on each get(), sixteen calls in all, evaluated left to right. If
    // any provider throws, the exception propagates before newInstance runs, so no partially built
    // view model is produced.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), savedStateHandleProvider.get(), appFeaturesProvider.get(), localeManagerProvider.get(), appMetaInfoProvider.get(), deviceInfoProvider.get(), sessionControllerProvider.get(), themeManagerProvider.get(), getCookiesUCProvider.get(), getExternalLinkByAliasUCProvider.get(), jsonConverterProvider.get(), webRedirectRepositoryProvider.get(), urlFormatterProvider.get(), registrationPromoUCProvider.get(), profileControllerProvider.get());
  }

  public static WebViewModel_Factory create(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ISessionController.Watcher> sessionControllerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    // Only wraps the providers in a new factory. Nothing is fetched until get() is called.
    return new WebViewModel_Factory(scopesProvider, schedulersProvider, savedStateHandleProvider, appFeaturesProvider, localeManagerProvider, appMetaInfoProvider, deviceInfoProvider, sessionControllerProvider, themeManagerProvider, getCookiesUCProvider, getExternalLinkByAliasUCProvider, jsonConverterProvider, webRedirectRepositoryProvider, urlFormatterProvider, registrationPromoUCProvider, profileControllerProvider);
  }

  public static WebViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, SavedStateHandle savedStateHandle,
      IAppFeatures appFeatures, ILocaleManager localeManager, IAppMetaInfo appMetaInfo,
      IDeviceInfo deviceInfo, ISessionController.Watcher sessionController,
      IThemeManager themeManager, IGetCookiesUC getCookiesUC,
      IGetExternalLinkByAliasUC getExternalLinkByAliasUC, IJSONConverter jsonConverter,
      IWebRedirectRepository webRedirectRepository, IUrlFormatter urlFormatter,
      IRegistrationPromoUC registrationPromoUC, IProfileController.Watcher profileController) {
    // Constructs the view model directly from concrete dependencies, with no providers involved.
    // get() delegates here, so any change to the constructor's parameter list must be mirrored in
    // this signature, get(), the fields, the constructor and create.
    return new WebViewModel(scopesProvider, schedulersProvider, savedStateHandle, appFeatures, localeManager, appMetaInfo, deviceInfo, sessionController, themeManager, getCookiesUC, getExternalLinkByAliasUC, jsonConverter, webRedirectRepository, urlFormatter, registrationPromoUC, profileController);
  }
}
