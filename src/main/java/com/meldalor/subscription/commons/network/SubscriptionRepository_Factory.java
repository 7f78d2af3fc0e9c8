/*
 * Builds SubscriptionRepository objects for Dagger by holding two providers and, on each get(),
 * pulling one value from each and passing both to the static newInstance, which calls the
 * repository constructor. The static create is an equivalent of the public constructor, and
 * newInstance lets code that already holds both values build a repository without going through
 * providers.
 */
package com.meldalor.subscription.commons.network;

import com.meldalor.subscription.api.network.ISubscriptionDataSource;
import com.meldalor.subscription.api.preferences.IUnsubscribeClientDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionRepository_Factory implements Factory<SubscriptionRepository> {
  private final Provider<ISubscriptionDataSource> subscriptionDataSourceProvider;

  private final Provider<IUnsubscribeClientDataSource> unsubscribeClientDataSourceProvider;

  public SubscriptionRepository_Factory(
      Provider<ISubscriptionDataSource> subscriptionDataSourceProvider,
      Provider<IUnsubscribeClientDataSource> unsubscribeClientDataSourceProvider) {
    this.subscriptionDataSourceProvider = subscriptionDataSourceProvider;
    this.unsubscribeClientDataSourceProvider = unsubscribeClientDataSourceProvider;
  }

  @Override
  public SubscriptionRepository get() {
    // Neither provider is asked until this point, so both values are resolved on every call, the
    // data source before the client data source because Java evaluates arguments left to right;
    // two calls produce two distinct repositories.
    return newInstance(subscriptionDataSourceProvider.get(), unsubscribeClientDataSourceProvider.get());
  }

  public static SubscriptionRepository_Factory create(
      Provider<ISubscriptionDataSource> subscriptionDataSourceProvider,
      Provider<IUnsubscribeClientDataSource> unsubscribeClientDataSourceProvider) {
    return new SubscriptionRepository_Factory(subscriptionDataSourceProvider, unsubscribeClientDataSourceProvider);
  }

  public static SubscriptionRepository newInstance(ISubscriptionDataSource subscriptionDataSource,
      IUnsubscribeClientDataSource unsubscribeClientDataSource) {
    return new SubscriptionRepository(subscriptionDataSource, unsubscribeClientDataSource);
  }
}
