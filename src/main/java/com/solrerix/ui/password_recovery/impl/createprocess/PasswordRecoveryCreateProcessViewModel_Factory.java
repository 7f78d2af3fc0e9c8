/*
 * Builds PasswordRecoveryCreateProcessViewModel instances for Dagger from fourteen providers.
 * Dagger calls get, which resolves all fourteen providers and passes the values to newInstance,
 * the only code here that calls the view model's constructor. Compared with the captcha view model
 * factory in the same feature, this one also supplies a help use case, a URL formatter, app
 * config, app features and a footer view-model delegate. It takes the plain create-process use
 * case instead of the captcha variant.
 */
package com.solrerix.ui.password_recovery.impl.createprocess;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCreateProcessUC;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetHelpUC;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.footer.api.IFooterVMDelegate;
import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * One provider per view-model constructor parameter, kept in the same order. Every parameter has a
 * distinct type, so a reordering mistake between the fields, get and newInstance shows up as a
 * compile error rather than a swapped dependency.
 */
public final class PasswordRecoveryCreateProcessViewModel_Factory implements Factory<PasswordRecoveryCreateProcessViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IRouterV2> routerProvider;

  private final Provider<ViewModelScopes> scopesProvider;

  private final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider;

  private final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  private final Provider<IPasswordRecoveryGetHelpUC> getHelpUCProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IGetAppConfigUC> appConfigUCProvider;

  private final Provider<IPasswordRecoveryCreateProcessUC> createProcessUCProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IPasswordRecoveryCancelProcessUC> cancelProcessUCProvider;

  private final Provider<IPasswordRecoveryClearExistingProcessUC> clearExistingProcessUCProvider;

  /**
   * Assigns all fourteen providers without validation, so a null provider fails only later, when
   * get dereferences it.
   */
  public PasswordRecoveryCreateProcessViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IPasswordRecoveryGetHelpUC> getHelpUCProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IGetAppConfigUC> appConfigUCProvider,
      Provider<IPasswordRecoveryCreateProcessUC> createProcessUCProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IPasswordRecoveryCancelProcessUC> cancelProcessUCProvider,
      Provider<IPasswordRecoveryClearExistingProcessUC> clearExistingProcessUCProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
    this.sendScreenViewEventUCProvider = sendScreenViewEventUCProvider;
    this.registrationPromoUCProvider = registrationPromoUCProvider;
    this.getHelpUCProvider = getHelpUCProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.appConfigUCProvider = appConfigUCProvider;
    this.createProcessUCProvider = createProcessUCProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.cancelProcessUCProvider = cancelProcessUCProvider;
    this.clearExistingProcessUCProvider = clearExistingProcessUCProvider;
  }

  @Override
  public PasswordRecoveryCreateProcessViewModel get() {
    // Each call builds a new view model and calls get on every provider once, in parameter order.
    // There is no caching in this factory, so any sharing comes from the providers' own scopes.
    return newInstance(savedStateHandleProvider.get(), routerProvider.get(), scopesProvider.get(), sendScreenViewEventUCProvider.get(), registrationPromoUCProvider.get(), getHelpUCProvider.get(), urlFormatterProvider.get(), appConfigUCProvider.get(), createProcessUCProvider.get(), footerVMDelegateProvider.get(), analyticsControllerProvider.get(), appFeaturesProvider.get(), cancelProcessUCProvider.get(), clearExistingProcessUCProvider.get());
  }

  /**
   * Only wraps the providers; none is resolved until get is called, so building the factory
   * creates no dependencies.
   */
  public static PasswordRecoveryCreateProcessViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IPasswordRecoveryGetHelpUC> getHelpUCProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IGetAppConfigUC> appConfigUCProvider,
      Provider<IPasswordRecoveryCreateProcessUC> createProcessUCProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IPasswordRecoveryCancelProcessUC> cancelProcessUCProvider,
      Provider<IPasswordRecoveryClearExistingProcessUC> clearExistingProcessUCProvider) {
    return new PasswordRecoveryCreateProcessViewModel_Factory(savedStateHandleProvider, routerProvider, scopesProvider, sendScreenViewEventUCProvider, registrationPromoUCProvider, getHelpUCProvider, urlFormatterProvider, appConfigUCProvider, createProcessUCProvider, footerVMDelegateProvider, analyticsControllerProvider, appFeaturesProvider, cancelProcessUCProvider, clearExistingProcessUCProvider);
  }

  /**
   * Positional pass-through to the constructor with no null checks. Lets the view model be built
   * directly when its fourteen dependencies are already available, for example in a test.
   */
  public static PasswordRecoveryCreateProcessViewModel newInstance(
      SavedStateHandle savedStateHandle, IRouterV2 router, ViewModelScopes scopes,
      ISendScreenViewEventUC sendScreenViewEventUC, IRegistrationPromoUC registrationPromoUC,
      IPasswordRecoveryGetHelpUC getHelpUC, IUrlFormatter urlFormatter, IGetAppConfigUC appConfigUC,
      IPasswordRecoveryCreateProcessUC createProcessUC, IFooterVMDelegate footerVMDelegate,
      IAnalyticsController analyticsController, IAppFeatures appFeatures,
      IPasswordRecoveryCancelProcessUC cancelProcessUC,
      IPasswordRecoveryClearExistingProcessUC clearExistingProcessUC) {
    return new PasswordRecoveryCreateProcessViewModel(savedStateHandle, router, scopes, sendScreenViewEventUC, registrationPromoUC, getHelpUC, urlFormatter, appConfigUC, createProcessUC, footerVMDelegate, analyticsController, appFeatures, cancelProcessUC, clearExistingProcessUC);
  }
}
