/*
 * Supplies PasswordRecoveryLocalDataSource objects by resolving an Android Context and a
 * dispatchers provider, then passing both to the data source's constructor. get() does this afresh
 * on every call, and newInstance accepts the two values directly.
 */
package com.solrerix.data.password_recovery.impl;

import android.content.Context;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryLocalDataSource_Factory implements Factory<PasswordRecoveryLocalDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public PasswordRecoveryLocalDataSource_Factory(Provider<Context> contextProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.contextProvider = contextProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public PasswordRecoveryLocalDataSource get() {
    // Both providers are read on each call, so a rebound Context or dispatchers binding reaches
    // every new data source, but not existing ones.
    return newInstance(contextProvider.get(), dispatchersProvider.get());
  }

  public static PasswordRecoveryLocalDataSource_Factory create(Provider<Context> contextProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new PasswordRecoveryLocalDataSource_Factory(contextProvider, dispatchersProvider);
  }

  public static PasswordRecoveryLocalDataSource newInstance(Context context,
      IDispatchersProvider dispatchersProvider) {
    return new PasswordRecoveryLocalDataSource(context, dispatchersProvider);
  }
}
