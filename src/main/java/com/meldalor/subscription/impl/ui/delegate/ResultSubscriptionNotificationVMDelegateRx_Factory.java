/*
 * Builds ResultSubscriptionNotificationVMDelegateRx objects from four providers: the
 * ICouponSubscriptionUC, the schedulers, the scopes and the IAppFeatures. The constructor and
 * create only store the providers. get() asks each provider once, in that order, and passes the
 * results positionally through newInstance to the delegate constructor, so the parameter order
 * must stay the same in every one of those places.
 */
package com.meldalor.subscription.impl.ui.delegate;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unlike EventSubscriptionNotificationVMDelegate_Factory, the core dependency here is the
 * ICouponSubscriptionUC, and an IAppFeatures is passed as a fourth argument.
 */
public final class ResultSubscriptionNotificationVMDelegateRx_Factory implements Factory<ResultSubscriptionNotificationVMDelegateRx> {
  private final Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Stores the four providers without calling them, so no dependency is built until get() runs.
   */
  public ResultSubscriptionNotificationVMDelegateRx_Factory(
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.couponSubscriptionUCProvider = couponSubscriptionUCProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public ResultSubscriptionNotificationVMDelegateRx get() {
    // Evaluation runs left to right, so the coupon dependency is obtained first and the
    // IAppFeatures last; if any provider throws, the later ones are not asked. Calling this twice
    // makes eight provider calls and returns two distinct delegates.
    return newInstance(couponSubscriptionUCProvider.get(), schedulerProvider.get(), scopesProvider.get(), appFeaturesProvider.get());
  }

  public static ResultSubscriptionNotificationVMDelegateRx_Factory create(
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new ResultSubscriptionNotificationVMDelegateRx_Factory(couponSubscriptionUCProvider, schedulerProvider, scopesProvider, appFeaturesProvider);
  }

  /**
   * Lets callers that already hold all four values build the delegate without providers; get()
   * delegates here too, so this is the one place that calls the constructor.
   */
  public static ResultSubscriptionNotificationVMDelegateRx newInstance(
      ICouponSubscriptionUC couponSubscriptionUC, ISchedulerProvider schedulerProvider,
      IScopesProvider scopesProvider, IAppFeatures appFeatures) {
    return new ResultSubscriptionNotificationVMDelegateRx(couponSubscriptionUC, schedulerProvider, scopesProvider, appFeatures);
  }
}
