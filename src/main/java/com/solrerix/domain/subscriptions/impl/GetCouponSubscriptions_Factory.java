/*
 * Builds GetCouponSubscriptions objects for Dagger from a single ICouponSubscriptionUC provider.
 * get() resolves the provider and passes the result to newInstance, creating a new object on each
 * call.
 */
package com.solrerix.domain.subscriptions.impl;

import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCouponSubscriptions_Factory implements Factory<GetCouponSubscriptions> {
  private final Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider;

  public GetCouponSubscriptions_Factory(
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider) {
    this.couponSubscriptionUCProvider = couponSubscriptionUCProvider;
  }

  @Override
  public GetCouponSubscriptions get() {
    return newInstance(couponSubscriptionUCProvider.get());
  }

  public static GetCouponSubscriptions_Factory create(
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider) {
    return new GetCouponSubscriptions_Factory(couponSubscriptionUCProvider);
  }

  /**
   * Static route to the constructor for callers that already hold an ICouponSubscriptionUC,
   * bypassing the provider stored by create.
   */
  public static GetCouponSubscriptions newInstance(ICouponSubscriptionUC couponSubscriptionUC) {
    return new GetCouponSubscriptions(couponSubscriptionUC);
  }
}
