/*
 * Builds a QuickGamesViewModel for Dagger from eighteen dependencies, one per provider field. The
 * constructor and create only store the providers. get() resolves all eighteen when it is called
 * and passes them to newInstance, which forwards them in the same order to the view model's
 * constructor. Any change to that constructor's parameter list has to be repeated in the fields,
 * the constructor, create, get() and newInstance, since each of them lists the same order.
 */
package com.meldalor.feature.quickgames.impl.ui.viewmodel;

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
import com.meldalor.quickgames.api.domain.usecase.IQuickGamesUC;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call constructs a new QuickGamesViewModel through newInstance, because this class
 * keeps no instance of its own.
 */
public final class QuickGamesViewModel_Factory implements Factory<QuickGamesViewModel> {
  /**
   * The SavedStateHandle comes from androidx lifecycle. It is read anew on every get(), just like
   * the other seventeen dependencies.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IQuickGamesUC> quickGamesUCProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  /**
   * The session dependency is the nested ISessionController.Watcher type, not ISessionController
   * itself. Only the watcher reaches the view model.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<ITabbarVMDelegate> tabbarVMDelegateProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IGetCookiesUC> getCookiesUCProvider;

  private final Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IWebRedirectRepository> webRedirectRepositoryProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  /**
   * Despite its name, this field supplies an IProfileController.Watcher. newInstance receives that
   * value as profileControllerWatcher, so the view model gets a watcher and not the controller.
   */
  private final Provider<IProfileController.Watcher> profileControllerProvider;

  /**
   * Only stores the eighteen providers. None of them is called here, so building this factory
   * triggers no use case, session or cookie lookup.
   */
  public QuickGamesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IQuickGamesUC> quickGamesUCProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<ITabbarVMDelegate> tabbarVMDelegateProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.quickGamesUCProvider = quickGamesUCProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.tabbarVMDelegateProvider = tabbarVMDelegateProvider;
    this.deviceInfoProvider = deviceInfoProvider;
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
  public QuickGamesViewModel get() {
    // Calls the eighteen providers left to right in the constructor's parameter order. If any
    // provider's get() throws, the exception reaches the caller and no view model is created.
    // Providers earlier in the list will already have been called by then.
    return newInstance(savedStateHandleProvider.get(), quickGamesUCProvider.get(), scopesProvider.get(), schedulersProvider.get(), appFeaturesProvider.get(), localeManagerProvider.get(), sessionWatcherProvider.get(), appMetaInfoProvider.get(), tabbarVMDelegateProvider.get(), deviceInfoProvider.get(), themeManagerProvider.get(), getCookiesUCProvider.get(), getExternalLinkByAliasUCProvider.get(), jsonConverterProvider.get(), webRedirectRepositoryProvider.get(), urlFormatterProvider.get(), registrationPromoUCProvider.get(), profileControllerProvider.get());
  }

  /**
   * Behaves the same as the constructor; it is the static entry point that other wiring code uses
   * to obtain this factory.
   */
  public static QuickGamesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IQuickGamesUC> quickGamesUCProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ITabbarVMDelegate> tabbarVMDelegateProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IGetCookiesUC> getCookiesUCProvider,
      Provider<IGetExternalLinkByAliasUC> getExternalLinkByAliasUCProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IWebRedirectRepository> webRedirectRepositoryProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IProfileController.Watcher> profileControllerProvider) {
    return new QuickGamesViewModel_Factory(savedStateHandleProvider, quickGamesUCProvider, scopesProvider, schedulersProvider, appFeaturesProvider, localeManagerProvider, sessionWatcherProvider, appMetaInfoProvider, tabbarVMDelegateProvider, deviceInfoProvider, themeManagerProvider, getCookiesUCProvider, getExternalLinkByAliasUCProvider, jsonConverterProvider, webRedirectRepositoryProvider, urlFormatterProvider, registrationPromoUCProvider, profileControllerProvider);
  }

  /**
   * Unlike the factory's fields, the parameters named scopesProvider and schedulersProvider hold
   * resolved IScopesProvider and ISchedulerProvider values, not javax Providers. Callers that
   * already have all eighteen values can use this method to skip provider lookup entirely.
   */
  public static QuickGamesViewModel newInstance(SavedStateHandle savedStateHandle,
      IQuickGamesUC quickGamesUC, IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IAppFeatures appFeatures,
      ILocaleManager localeManager, ISessionController.Watcher sessionWatcher,
      IAppMetaInfo appMetaInfo, ITabbarVMDelegate tabbarVMDelegate, IDeviceInfo deviceInfo,
      IThemeManager themeManager,
      IGetCookiesUC getCookiesUC,
      IGetExternalLinkByAliasUC getExternalLinkByAliasUC, IJSONConverter jsonConverter,
      IWebRedirectRepository webRedirectRepository, IUrlFormatter urlFormatter,
      IRegistrationPromoUC registrationPromoUC,
      IProfileController.Watcher profileControllerWatcher) {
    // Passes the arguments positionally. Several are interfaces that the compiler would not
    // confuse, but keeping the same order as the parameter list makes a mismatch easy to spot when
    // the view model's constructor changes.
    return new QuickGamesViewModel(savedStateHandle, quickGamesUC, scopesProvider, schedulersProvider, appFeatures, localeManager, sessionWatcher, appMetaInfo, tabbarVMDelegate, deviceInfo, themeManager, getCookiesUC, getExternalLinkByAliasUC, jsonConverter, webRedirectRepository, urlFormatter, registrationPromoUC, profileControllerWatcher);
  }
}
