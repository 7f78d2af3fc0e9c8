/*
 * Builds PromosWebViewModel instances for Dagger from seventeen providers, one per constructor
 * parameter. The constructor and create() only store the providers. Each get() call resolves all
 * seventeen in a fixed order and passes the values to newInstance, which calls the view model
 * constructor. The parameter order is positional and must stay identical in the constructor,
 * create(), get() and newInstance. Here SavedStateHandle comes ninth, while the promos list
 * factory takes it first.
 */
package com.meldalor.loyalty.impl.fon.ui.viewmodel;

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
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers only. Every get() call resolves all seventeen again, so nothing is cached
 * between view models by this class.
 */
public final class PromosWebViewModel_Factory implements Factory<PromosWebViewModel> {
  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  /**
   * Supplies the Watcher nested in ISessionController rather than the controller itself, and the
   * view model receives exactly that type.
   */
  private final Provider<ISessionController.Watcher> sessionControllerProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Like the other providers, this one is not called until get(), so a failing lookup surfaces
   * only when a view model is requested.
   */
  private final Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IGetCookiesUC> getCookiesUCProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IWebRedirectRepository> webRedirectRepositoryProvider;

  private final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  /**
   * Supplies the Watcher nested in IProfileController, matching the last parameter of the view
   * model constructor.
   */
  private final Provider<IProfileController.Watcher> profileControllerProvider;

  /**
   * Stores each provider in the field of the same name. Since all parameters are Providers of
   * distinct types, a swapped argument would usually fail type checking. The two Watcher providers
   * and the scope and scheduler providers still need care when the list is edited.
   */
  public PromosWebViewModel_Factory(Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<ISessionController.Watcher> sessionControllerProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IGetCookiesUC> getCookiesUCProvider, Provider<IJSONConverter> jsonConverterProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    this.appFeaturesProvider = appFeaturesProvider;
    this.loyaltyControllerProvider = loyaltyControllerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getExternalLinkByAliasUCProvider = getExternalLinkByAliasUCProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.getCookiesUCProvider = getCookiesUCProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.webRedirectRepositoryProvider = webRedirectRepositoryProvider;
    this.registrationPromoUCProvider = registrationPromoUCProvider;
    this.profileControllerProvider = profileControllerProvider;
  }

  @Override
  public PromosWebViewModel get() {
    // Resolves the seventeen providers left to right, in the same order as the constructor
    // parameters, and builds the view model through newInstance. If any provider throws, the
    // exception propagates before the view model constructor runs, and none of the values already
    // obtained is kept.
    return newInstance(appFeaturesProvider.get(), loyaltyControllerProvider.get(), sessionControllerProvider.get(), urlFormatterProvider.get(), themeManagerProvider.get(), appMetaInfoProvider.get(), scopesProvider.get(), schedulersProvider.get(), savedStateHandleProvider.get(), getExternalLinkByAliasUCProvider.get(), localeManagerProvider.get(), deviceInfoProvider.get(), getCookiesUCProvider.get(), jsonConverterProvider.get(), webRedirectRepositoryProvider.get(), registrationPromoUCProvider.get(), profileControllerProvider.get());
  }

  /**
   * Static equivalent of the constructor with the same seventeen parameters in the same order; no
   * provider is resolved here.
   */
  public static PromosWebViewModel_Factory create(Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<ISessionController.Watcher> sessionControllerProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IGetCookiesUC> getCookiesUCProvider, Provider<IJSONConverter> jsonConverterProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    return new PromosWebViewModel_Factory(appFeaturesProvider, loyaltyControllerProvider, sessionControllerProvider, urlFormatterProvider, themeManagerProvider, appMetaInfoProvider, scopesProvider, schedulersProvider, savedStateHandleProvider, getExternalLinkByAliasUCProvider, localeManagerProvider, deviceInfoProvider, getCookiesUCProvider, jsonConverterProvider, webRedirectRepositoryProvider, registrationPromoUCProvider, profileControllerProvider);
  }

  /**
   * Takes already resolved dependencies, which is useful when a caller builds the view model
   * without providers. get() uses it too, so the call to the constructor lives in a single place.
   */
  public static PromosWebViewModel newInstance(IAppFeatures appFeatures,
      ILoyaltyController loyaltyController, ISessionController.Watcher sessionController,
      IUrlFormatter urlFormatter, IThemeManager themeManager, IAppMetaInfo appMetaInfo,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider,
      SavedStateHandle savedStateHandle, IGetExternalLinkByAliasUC getExternalLinkByAliasUC,
      ILocaleManager localeManager, IDeviceInfo deviceInfo, IGetCookiesUC getCookiesUC,
      IJSONConverter jsonConverter, IWebRedirectRepository webRedirectRepository,
      IRegistrationPromoUC registrationPromoUC, IProfileController.Watcher profileController) {
    // Arguments are forwarded unchanged and in declared order to the PromosWebViewModel
    // constructor. A change to that constructor's signature must be mirrored in every method of
    // this factory.
    return new PromosWebViewModel(appFeatures, loyaltyController, sessionController, urlFormatter, themeManager, appMetaInfo, scopesProvider, schedulersProvider, savedStateHandle, getExternalLinkByAliasUC, localeManager, deviceInfo, getCookiesUC, jsonConverter, webRedirectRepository, registrationPromoUC, profileController);
  }
}
