/*
 * Creates SubscribeToCoupon objects for Dagger from two dependencies: an ICouponSubscriptionUC and
 * a FallibleInstanceToFResultMapper. create and the constructor only keep the two providers. get()
 * resolves them and hands the results to newInstance, which calls the SubscribeToCoupon
 * constructor in the same argument order.
 */
package com.solrerix.domain.subscriptions.impl;

import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper;
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscribeToCoupon_Factory implements Factory<SubscribeToCoupon> {
  private final Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider;

  private final Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider;

  public SubscribeToCoupon_Factory(Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider,
      Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider) {
    this.couponSubscriptionUCProvider = couponSubscriptionUCProvider;
    this.fallibleInstanceToFResultMapperProvider = fallibleInstanceToFResultMapperProvider;
  }

  @Override
  public SubscribeToCoupon get() {
    // Java evaluates arguments left to right, so the subscription provider is called before the
    // mapper provider. Nothing is cached, so each call yields a new SubscribeToCoupon.
    return newInstance(couponSubscriptionUCProvider.get(), fallibleInstanceToFResultMapperProvider.get());
  }

  public static SubscribeToCoupon_Factory create(
      Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider,
      Provider<FallibleInstanceToFResultMapper> fallibleInstanceToFResultMapperProvider) {
    return new SubscribeToCoupon_Factory(couponSubscriptionUCProvider, fallibleInstanceToFResultMapperProvider);
  }

  public static SubscribeToCoupon newInstance(ICouponSubscriptionUC couponSubscriptionUC,
      FallibleInstanceToFResultMapper fallibleInstanceToFResultMapper) {
    return new SubscribeToCoupon(couponSubscriptionUC, fallibleInstanceToFResultMapper);
  }
}
