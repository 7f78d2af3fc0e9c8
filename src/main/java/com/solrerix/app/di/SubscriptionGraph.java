package com.solrerix.app.di;

import android.content.Context;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.event.api.domain.repository.IEventRepositoryRx;
import com.meldalor.subscription.api.domain.repository.ICouponSubscriptionRepository;
import com.meldalor.subscription.api.domain.repository.IEventSubscriptionRepository;
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;
import com.meldalor.subscription.api.network.ISubscriptionRepository;
import com.meldalor.subscription.commons.domain.repository.CouponSubscriptionRepository;
import com.meldalor.subscription.commons.domain.usecase.CouponSubscriptionUC_Factory;
import com.meldalor.subscription.commons.domain.usecase.EventSubscriptionUC_Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The subscriptions' part of the singleton graph, written by hand like a Dagger component from the
 * committed factories: the followed events (on the server's subscription service, the followed
 * events kept on the device and the event repository that names a followed event's teams and
 * tournament) and the followed coupons (on the same service and the coupon markers' own Room
 * store). All three are singletons, as the bet use case and the screens share them.
 */
@SuppressWarnings("unchecked")
public final class SubscriptionGraph {
  public final Provider<ICouponSubscriptionRepository> couponSubscriptionRepositoryProvider;

  public final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  public final Provider<ICouponSubscriptionUC> couponSubscriptionUCProvider;

  public SubscriptionGraph(
      Provider<Context> contextProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IEventSubscriptionRepository> eventSubscriptionRepositoryProvider,
      Provider<IEventRepositoryRx> eventRepositoryProvider) {
    this.couponSubscriptionRepositoryProvider = DoubleCheck.provider(
        () -> new CouponSubscriptionRepository(contextProvider.get()));
    this.eventSubscriptionUCProvider = DoubleCheck.provider((Provider<IEventSubscriptionUC>) (Provider<?>)
        EventSubscriptionUC_Factory.create(schedulerProvider, subscriptionRepositoryProvider,
            eventSubscriptionRepositoryProvider, eventRepositoryProvider));
    this.couponSubscriptionUCProvider = DoubleCheck.provider((Provider<ICouponSubscriptionUC>) (Provider<?>)
        CouponSubscriptionUC_Factory.create(subscriptionRepositoryProvider, couponSubscriptionRepositoryProvider));
  }
}
