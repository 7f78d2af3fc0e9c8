/*
 * Builds RestrictionFeaturesAgent objects for Dagger from two providers, one for the session
 * watcher and one for the restrictions watcher, resolving both only when get is called; create
 * wires the providers and newInstance takes watchers that are already resolved.
 */
package com.meldalor.restrictions.impl.ru.domain.agent;

import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionFeaturesAgent_Factory implements Factory<RestrictionFeaturesAgent> {
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IRestrictionsController.Watcher> restrictionWatcherProvider;

  public RestrictionFeaturesAgent_Factory(
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IRestrictionsController.Watcher> restrictionWatcherProvider) {
    // Providers are stored unchecked and unresolved, so nothing is looked up until get.
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.restrictionWatcherProvider = restrictionWatcherProvider;
  }

  @Override
  public RestrictionFeaturesAgent get() {
    // The session watcher is resolved before the restrictions watcher, matching the constructor's
    // parameter order, and a new agent is built on every call.
    return new RestrictionFeaturesAgent(
        sessionWatcherProvider.get(), restrictionWatcherProvider.get());
  }

  public static RestrictionFeaturesAgent_Factory create(
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IRestrictionsController.Watcher> restrictionWatcherProvider) {
    return new RestrictionFeaturesAgent_Factory(sessionWatcherProvider, restrictionWatcherProvider);
  }

  /**
   * Proxies {@link RestrictionFeaturesAgent#RestrictionFeaturesAgent(ISessionController.Watcher,
   * IRestrictionsController.Watcher)}.
   */
  public static RestrictionFeaturesAgent newInstance(
      ISessionController.Watcher sessionWatcher,
      IRestrictionsController.Watcher restrictionWatcher) {
    return new RestrictionFeaturesAgent(sessionWatcher, restrictionWatcher);
  }
}
