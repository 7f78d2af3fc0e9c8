/*
 * Builds ResultSubscriptionNotificationVMDelegate instances for Dagger. The four providers are
 * captured once at construction, and every get() asks each of them for a value and passes the
 * results to the delegate's constructor in a fixed order. The static create and newInstance let
 * callers either wrap providers into this factory or build a delegate directly from dependencies
 * they have already resolved.
 */
package com.solrerix.ui.suscriptions.impl.delegate;

import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.subscriptions.api.IGetResultSubscribeNotificationUC;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResultSubscriptionNotificationVMDelegate_Factory implements Factory<ResultSubscriptionNotificationVMDelegate> {
  private final Provider<IGetResultSubscribeNotificationUC> getResultSubscribeNotificationUCProvider;

  private final Provider<IRouterV2> routerProvider;

  private final Provider<ViewModelScopes> scopesProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  public ResultSubscriptionNotificationVMDelegate_Factory(
      Provider<IGetResultSubscribeNotificationUC> getResultSubscribeNotificationUCProvider,
      Provider<IRouterV2> routerProvider, Provider<ViewModelScopes> scopesProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    this.getResultSubscribeNotificationUCProvider = getResultSubscribeNotificationUCProvider;
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
  }

  @Override
  public ResultSubscriptionNotificationVMDelegate get() {
    // Each call queries all four providers anew and yields a new delegate. Whether the
    // dependencies themselves are shared depends on how each provider is scoped.
    return newInstance(getResultSubscribeNotificationUCProvider.get(), routerProvider.get(), scopesProvider.get(), getAppConfigUCProvider.get());
  }

  public static ResultSubscriptionNotificationVMDelegate_Factory create(
      Provider<IGetResultSubscribeNotificationUC> getResultSubscribeNotificationUCProvider,
      Provider<IRouterV2> routerProvider, Provider<ViewModelScopes> scopesProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    return new ResultSubscriptionNotificationVMDelegate_Factory(getResultSubscribeNotificationUCProvider, routerProvider, scopesProvider, getAppConfigUCProvider);
  }

  public static ResultSubscriptionNotificationVMDelegate newInstance(
      IGetResultSubscribeNotificationUC getResultSubscribeNotificationUC, IRouterV2 router,
      ViewModelScopes scopes, IGetAppConfigUC getAppConfigUC) {
    // The argument order mirrors the delegate's constructor, so reordering parameters there needs
    // the same change here and in get().
    return new ResultSubscriptionNotificationVMDelegate(getResultSubscribeNotificationUC, router, scopes, getAppConfigUC);
  }
}
