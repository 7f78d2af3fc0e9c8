/*
 * Supplies GetResultSubscribeNotificationUC objects for Dagger, each built around an
 * ICouponSubscriptionUC taken from the provider stored at construction.
 */
package com.solrerix.domain.subscriptions.impl;

import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetResultSubscribeNotificationUC_Factory implements Factory<GetResultSubscribeNotificationUC> {
  private final Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider;

  public GetResultSubscribeNotificationUC_Factory(
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider) {
    this.couponSubscriptionUCProvider = couponSubscriptionUCProvider;
  }

  @Override
  public GetResultSubscribeNotificationUC get() {
    // The provider is resolved on every call, so the returned use case is always a new object.
    // Whether its dependency is shared between calls depends on the provider's own scoping.
    return newInstance(couponSubscriptionUCProvider.get());
  }

  public static GetResultSubscribeNotificationUC_Factory create(
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider) {
    return new GetResultSubscribeNotificationUC_Factory(couponSubscriptionUCProvider);
  }

  public static GetResultSubscribeNotificationUC newInstance(
      ICouponSubscriptionUC couponSubscriptionUC) {
    return new GetResultSubscribeNotificationUC(couponSubscriptionUC);
  }
}
