/*
 * Builds EventSubscriptionNotificationVMDelegate objects from three providers, for the
 * subscription logic, the schedulers and the scopes. The constructor and create only store the
 * providers; get() asks each of them once and passes the three results positionally through
 * newInstance to the delegate constructor. The argument order therefore has to match across the
 * constructor, create, get, newInstance and the delegate constructor.
 */
package com.meldalor.subscription.impl.ui.delegate;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventSubscriptionNotificationVMDelegate_Factory implements Factory<EventSubscriptionNotificationVMDelegate> {
  private final Provider<IEventSubscriptionUC> eventSubscriptionUCProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  public EventSubscriptionNotificationVMDelegate_Factory(
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider) {
    this.eventSubscriptionUCProvider = eventSubscriptionUCProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
  }

  @Override
  public EventSubscriptionNotificationVMDelegate get() {
    // Arguments are evaluated left to right, so the IEventSubscriptionUC is obtained first and the
    // scopes last, and no delegate is built if any of them throws; each call yields a new
    // delegate.
    return newInstance(eventSubscriptionUCProvider.get(), schedulerProvider.get(), scopesProvider.get());
  }

  public static EventSubscriptionNotificationVMDelegate_Factory create(
      Provider<IEventSubscriptionUC> eventSubscriptionUCProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider) {
    return new EventSubscriptionNotificationVMDelegate_Factory(eventSubscriptionUCProvider, schedulerProvider, scopesProvider);
  }

  /**
   * Direct construction path for callers holding all three values; get() also goes through here.
   */
  public static EventSubscriptionNotificationVMDelegate newInstance(
      IEventSubscriptionUC eventSubscriptionUC, ISchedulerProvider schedulerProvider,
      IScopesProvider scopesProvider) {
    return new EventSubscriptionNotificationVMDelegate(eventSubscriptionUC, schedulerProvider, scopesProvider);
  }
}
