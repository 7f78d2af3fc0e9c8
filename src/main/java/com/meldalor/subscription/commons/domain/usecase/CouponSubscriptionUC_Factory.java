/*
 * Builds CouponSubscriptionUC use-case objects from two repository providers: get() resolves the
 * general subscription repository first and then the coupon one, and newInstance hands both to the
 * constructor in that order, giving a new use case on every call.
 */
package com.meldalor.subscription.commons.domain.usecase;

import com.meldalor.subscription.api.domain.repository.ICouponSubscriptionRepository;
import com.meldalor.subscription.api.network.ISubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponSubscriptionUC_Factory implements Factory<CouponSubscriptionUC> {
  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<ICouponSubscriptionRepository> couponSubscriptionRepositoryProvider;

  public CouponSubscriptionUC_Factory(
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<ICouponSubscriptionRepository> couponSubscriptionRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.couponSubscriptionRepositoryProvider = couponSubscriptionRepositoryProvider;
  }

  @Override
  public CouponSubscriptionUC get() {
    return newInstance(subscriptionRepositoryProvider.get(), couponSubscriptionRepositoryProvider.get());
  }

  public static CouponSubscriptionUC_Factory create(
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<ICouponSubscriptionRepository> couponSubscriptionRepositoryProvider) {
    return new CouponSubscriptionUC_Factory(subscriptionRepositoryProvider, couponSubscriptionRepositoryProvider);
  }

  /**
   * The two parameters have different interface types, so swapping them is a compile error;
   * nothing here checks for null, so a null repository reaches the use case unchanged.
   */
  public static CouponSubscriptionUC newInstance(ISubscriptionRepository subscriptionRepository,
      ICouponSubscriptionRepository couponSubscriptionRepository) {
    return new CouponSubscriptionUC(subscriptionRepository, couponSubscriptionRepository);
  }
}
