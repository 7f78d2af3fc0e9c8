/*
 * Creates CredentialsStorage objects for Dagger from an Android Context provider; each get() reads
 * the provider once and returns a new storage object through newInstance.
 */
package com.meldalor.core.session.impl.fon.domain.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialsStorage_Factory implements Factory<CredentialsStorage> {
  private final Provider<Context> contextProvider;

  public CredentialsStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CredentialsStorage get() {
    return newInstance(contextProvider.get());
  }

  public static CredentialsStorage_Factory create(Provider<Context> contextProvider) {
    return new CredentialsStorage_Factory(contextProvider);
  }

  /**
   * Callers that already hold a Context can use this directly and bypass the provider.
   */
  public static CredentialsStorage newInstance(Context context) {
    return new CredentialsStorage(context);
  }
}
