/*
 * Supplies UnsubscribeClientDataSource objects by taking a Context from the stored provider on
 * each get() and passing it through newInstance to the constructor.
 */
package com.meldalor.subscription.commons.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnsubscribeClientDataSource_Factory implements Factory<UnsubscribeClientDataSource> {
  private final Provider<Context> contextProvider;

  public UnsubscribeClientDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UnsubscribeClientDataSource get() {
    // The Context is fetched at call time rather than at construction, so each get() reads the
    // provider again and returns a new data source.
    return newInstance(contextProvider.get());
  }

  public static UnsubscribeClientDataSource_Factory create(Provider<Context> contextProvider) {
    return new UnsubscribeClientDataSource_Factory(contextProvider);
  }

  public static UnsubscribeClientDataSource newInstance(Context context) {
    return new UnsubscribeClientDataSource(context);
  }
}
