/*
 * Supplies EventSubscriptionNotificationViewDelegate objects by reading an IRouter from the stored
 * provider on each get() and handing it through newInstance to the constructor.
 */
package com.meldalor.subscription.impl.ui.delegate;

import com.meldalor.navigation.api.IRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventSubscriptionNotificationViewDelegate_Factory implements Factory<EventSubscriptionNotificationViewDelegate> {
  private final Provider<IRouter> routerProvider;

  public EventSubscriptionNotificationViewDelegate_Factory(Provider<IRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  @Override
  public EventSubscriptionNotificationViewDelegate get() {
    // The router is looked up at call time, so two calls make two distinct delegates, which share
    // a router only if the provider returns the same one.
    return newInstance(routerProvider.get());
  }

  public static EventSubscriptionNotificationViewDelegate_Factory create(
      Provider<IRouter> routerProvider) {
    return new EventSubscriptionNotificationViewDelegate_Factory(routerProvider);
  }

  public static EventSubscriptionNotificationViewDelegate newInstance(IRouter router) {
    return new EventSubscriptionNotificationViewDelegate(router);
  }
}
