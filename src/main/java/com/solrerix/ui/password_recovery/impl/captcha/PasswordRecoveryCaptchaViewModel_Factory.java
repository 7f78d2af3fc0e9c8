/*
 * Builds PasswordRecoveryCaptchaViewModel instances for Dagger from nine providers. Dagger calls
 * get, which reads one value from each provider and passes them to newInstance, the single place
 * here that invokes the view model's constructor. create is a static shortcut to this class's
 * constructor. newInstance can be used directly when the dependencies are already at hand.
 */
package com.solrerix.ui.password_recovery.impl.captcha;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCreateProcessWithCaptchaUC;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps one provider per constructor parameter, in the same order as the view model's constructor.
 * Adding or reordering a dependency means changing the fields, the constructor, create, get and
 * newInstance together.
 */
public final class PasswordRecoveryCaptchaViewModel_Factory implements Factory<PasswordRecoveryCaptchaViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IRouterV2> routerProvider;

  private final Provider<ViewModelScopes> scopesProvider;

  private final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider;

  private final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  private final Provider<IPasswordRecoveryCancelProcessUC> cancelProcessUCProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IPasswordRecoveryClearExistingProcessUC> clearExistingProcessUCProvider;

  private final Provider<IPasswordRecoveryCreateProcessWithCaptchaUC> createProcessWithCaptchaUCProvider;

  /**
   * Only stores the providers and resolves none of them. A null provider is not rejected here and
   * only fails when get calls it.
   */
  public PasswordRecoveryCaptchaViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IPasswordRecoveryCancelProcessUC> cancelProcessUCProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IPasswordRecoveryClearExistingProcessUC> clearExistingProcessUCProvider,
      Provider<IPasswordRecoveryCreateProcessWithCaptchaUC> createProcessWithCaptchaUCProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
    this.sendScreenViewEventUCProvider = sendScreenViewEventUCProvider;
    this.registrationPromoUCProvider = registrationPromoUCProvider;
    this.cancelProcessUCProvider = cancelProcessUCProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.clearExistingProcessUCProvider = clearExistingProcessUCProvider;
    this.createProcessWithCaptchaUCProvider = createProcessWithCaptchaUCProvider;
  }

  @Override
  public PasswordRecoveryCaptchaViewModel get() {
    // Each call resolves every provider again and returns a new view model, so this factory does
    // no caching itself. Providers are read in constructor-parameter order.
    return newInstance(savedStateHandleProvider.get(), routerProvider.get(), scopesProvider.get(), sendScreenViewEventUCProvider.get(), registrationPromoUCProvider.get(), cancelProcessUCProvider.get(), analyticsControllerProvider.get(), clearExistingProcessUCProvider.get(), createProcessWithCaptchaUCProvider.get());
  }

  /**
   * Only forwards its arguments to the constructor without calling get on any provider, so no
   * dependency is created until get runs.
   */
  public static PasswordRecoveryCaptchaViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider,
      Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      Provider<IPasswordRecoveryCancelProcessUC> cancelProcessUCProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IPasswordRecoveryClearExistingProcessUC> clearExistingProcessUCProvider,
      Provider<IPasswordRecoveryCreateProcessWithCaptchaUC> createProcessWithCaptchaUCProvider) {
    return new PasswordRecoveryCaptchaViewModel_Factory(savedStateHandleProvider, routerProvider, scopesProvider, sendScreenViewEventUCProvider, registrationPromoUCProvider, cancelProcessUCProvider, analyticsControllerProvider, clearExistingProcessUCProvider, createProcessWithCaptchaUCProvider);
  }

  /**
   * Passes its arguments straight to the constructor without checks, so a null argument reaches
   * the view model unchanged.
   */
  public static PasswordRecoveryCaptchaViewModel newInstance(SavedStateHandle savedStateHandle,
      IRouterV2 router, ViewModelScopes scopes, ISendScreenViewEventUC sendScreenViewEventUC,
      IRegistrationPromoUC registrationPromoUC, IPasswordRecoveryCancelProcessUC cancelProcessUC,
      IAnalyticsController analyticsController,
      IPasswordRecoveryClearExistingProcessUC clearExistingProcessUC,
      IPasswordRecoveryCreateProcessWithCaptchaUC createProcessWithCaptchaUC) {
    return new PasswordRecoveryCaptchaViewModel(savedStateHandle, router, scopes, sendScreenViewEventUC, registrationPromoUC, cancelProcessUC, analyticsController, clearExistingProcessUC, createProcessWithCaptchaUC);
  }
}
