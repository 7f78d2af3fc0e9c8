/*
 * Builds RestrictionNavigationHandler objects by holding one javax.inject Provider for each of the
 * handler's eight constructor dependencies and resolving them only when asked. The constructor or
 * the static create method just stores the providers, so nothing is resolved when the factory
 * itself is built. Each get() call asks every provider for a value and passes the results to
 * newInstance, which invokes the handler's constructor, so every get() returns a new handler.
 * newInstance can also be called directly with ready instances, skipping the providers entirely.
 */
package com.meldalor.restrictions.impl.ru.ui.callback;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.drawer.api.IDrawerHostView;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.feature.systempush.api.uc.IPushRestrictionAlertUC;
import com.meldalor.ident.api.domain.IIdentProcessUrlUC;
import com.meldalor.ident.api.domain.datasource.IVerificationContentDataSource;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionNavigationHandler_Factory implements Factory<RestrictionNavigationHandler> {
  /**
   * The data source is typed with VerificationStatus and VerificationStatusDescription, so only a
   * binding with exactly these type arguments satisfies this dependency.
   */
  private final Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>> verificationContentDataSourceProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IIdentProcessUrlUC> identProcessUrlUCProvider;

  private final Provider<IPushRestrictionAlertUC> pushRestrictionAlertUCProvider;

  private final Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsViewDelegateProvider;

  /**
   * Only assigns fields, with no null checks, so a null provider is not noticed here and surfaces
   * instead as a NullPointerException when get() dereferences it.
   */
  public RestrictionNavigationHandler_Factory(
      Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>> verificationContentDataSourceProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IRouter> routerProvider,
      Provider<IIdentProcessUrlUC> identProcessUrlUCProvider,
      Provider<IPushRestrictionAlertUC> pushRestrictionAlertUCProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsViewDelegateProvider) {
    this.verificationContentDataSourceProvider = verificationContentDataSourceProvider;
    this.drawerHostViewProvider = drawerHostViewProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.routerProvider = routerProvider;
    this.identProcessUrlUCProvider = identProcessUrlUCProvider;
    this.pushRestrictionAlertUCProvider = pushRestrictionAlertUCProvider;
    this.systemPushSettingsViewDelegateProvider = systemPushSettingsViewDelegateProvider;
  }

  /**
   * Java evaluates the arguments left to right, so providers are queried in field order; if one
   * throws, the later providers are not asked and no handler is created. Nothing is cached here,
   * so whether two handlers share a dependency instance depends on that provider's own binding,
   * not on this factory.
   */
  @Override
  public RestrictionNavigationHandler get() {
    return newInstance(verificationContentDataSourceProvider.get(), drawerHostViewProvider.get(), intentHandlerProvider.get(), appFeaturesProvider.get(), routerProvider.get(), identProcessUrlUCProvider.get(), pushRestrictionAlertUCProvider.get(), systemPushSettingsViewDelegateProvider.get());
  }

  /**
   * Static counterpart to the constructor, taking the providers in the same order and returning a
   * factory that behaves identically.
   */
  public static RestrictionNavigationHandler_Factory create(
      Provider<IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>> verificationContentDataSourceProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IRouter> routerProvider,
      Provider<IIdentProcessUrlUC> identProcessUrlUCProvider,
      Provider<IPushRestrictionAlertUC> pushRestrictionAlertUCProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsViewDelegateProvider) {
    return new RestrictionNavigationHandler_Factory(verificationContentDataSourceProvider, drawerHostViewProvider, intentHandlerProvider, appFeaturesProvider, routerProvider, identProcessUrlUCProvider, pushRestrictionAlertUCProvider, systemPushSettingsViewDelegateProvider);
  }

  /**
   * Values are passed positionally, so this parameter list and the argument list below must stay
   * aligned with the handler constructor; adding, removing or reordering a dependency also means
   * updating the fields, the constructor, create and get().
   */
  public static RestrictionNavigationHandler newInstance(
      IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription> verificationContentDataSource,
      IDrawerHostView drawerHostView, IIntentHandler intentHandler, IAppFeatures appFeatures,
      IRouter router, IIdentProcessUrlUC identProcessUrlUC,
      IPushRestrictionAlertUC pushRestrictionAlertUC,
      ISystemPushSettingsDialogViewDelegate systemPushSettingsViewDelegate) {
    return new RestrictionNavigationHandler(verificationContentDataSource, drawerHostView, intentHandler, appFeatures, router, identProcessUrlUC, pushRestrictionAlertUC, systemPushSettingsViewDelegate);
  }
}
