/*
 * Supplies EventSubscriptionErrorNotificationViewDelegate objects by reading an IRouter from the
 * stored provider on each get() and passing it through newInstance to the constructor.
 */
package com.meldalor.subscription.impl.ui.delegate;

import com.meldalor.navigation.api.IRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventSubscriptionErrorNotificationViewDelegate_Factory implements Factory<EventSubscriptionErrorNotificationViewDelegate> {
  private final Provider<IRouter> routerProvider;

  public EventSubscriptionErrorNotificationViewDelegate_Factory(Provider<IRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  @Override
  public EventSubscriptionErrorNotificationViewDelegate get() {
    // The router is resolved on every call rather than at construction, so each call returns a new
    // delegate built from whatever router the provider gives at that moment.
    return newInstance(routerProvider.get());
  }

  public static EventSubscriptionErrorNotificationViewDelegate_Factory create(
      Provider<IRouter> routerProvider) {
    return new EventSubscriptionErrorNotificationViewDelegate_Factory(routerProvider);
  }

  public static EventSubscriptionErrorNotificationViewDelegate newInstance(IRouter router) {
    return new EventSubscriptionErrorNotificationViewDelegate(router);
  }
}
