/*
 * Creates AuthProcessLocalDataSource objects for Dagger, taking the Context from its provider on
 * every get() call and building a fresh instance through newInstance.
 */
package com.meldalor.core.session.impl.fon.domain.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthProcessLocalDataSource_Factory implements Factory<AuthProcessLocalDataSource> {
  private final Provider<Context> contextProvider;

  public AuthProcessLocalDataSource_Factory(Provider<Context> contextProvider) {
    // The provider is stored without a null check, so a null provider only fails with
    // NullPointerException when get() runs.
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthProcessLocalDataSource get() {
    return newInstance(contextProvider.get());
  }

  public static AuthProcessLocalDataSource_Factory create(Provider<Context> contextProvider) {
    return new AuthProcessLocalDataSource_Factory(contextProvider);
  }

  public static AuthProcessLocalDataSource newInstance(Context context) {
    return new AuthProcessLocalDataSource(context);
  }
}
