/*
 * Supplies SessionExpiredCallback objects to Dagger by reading an Android Context from the held
 * provider each time get() is called and passing it to the constructor through newInstance.
 */
package com.meldalor.core.session.impl.fon.domain.callback;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionExpiredCallback_Factory implements Factory<SessionExpiredCallback> {
  private final Provider<Context> contextProvider;

  public SessionExpiredCallback_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionExpiredCallback get() {
    // A new callback is built on every call, because the factory keeps no instance of its own and
    // only holds the provider.
    return newInstance(contextProvider.get());
  }

  public static SessionExpiredCallback_Factory create(Provider<Context> contextProvider) {
    return new SessionExpiredCallback_Factory(contextProvider);
  }

  public static SessionExpiredCallback newInstance(Context context) {
    return new SessionExpiredCallback(context);
  }
}
