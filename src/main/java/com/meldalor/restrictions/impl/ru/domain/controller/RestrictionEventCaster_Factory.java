/*
 * Builds RestrictionEventCaster objects for Dagger from a single session-watcher provider that is
 * resolved on each get; create wires it and newInstance takes a watcher directly.
 */
package com.meldalor.restrictions.impl.ru.domain.controller;

import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionEventCaster_Factory implements Factory<RestrictionEventCaster> {
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  public RestrictionEventCaster_Factory(
      Provider<ISessionController.Watcher> sessionWatcherProvider) {
    this.sessionWatcherProvider = sessionWatcherProvider;
  }

  @Override
  public RestrictionEventCaster get() {
    // A new caster is built per call; whether the watcher is shared depends on the provider's
    // scope.
    return new RestrictionEventCaster(sessionWatcherProvider.get());
  }

  public static RestrictionEventCaster_Factory create(
      Provider<ISessionController.Watcher> sessionWatcherProvider) {
    return new RestrictionEventCaster_Factory(sessionWatcherProvider);
  }

  /**
   * Proxies {@link RestrictionEventCaster#RestrictionEventCaster(ISessionController.Watcher)}.
   */
  public static RestrictionEventCaster newInstance(ISessionController.Watcher sessionWatcher) {
    return new RestrictionEventCaster(sessionWatcher);
  }
}
