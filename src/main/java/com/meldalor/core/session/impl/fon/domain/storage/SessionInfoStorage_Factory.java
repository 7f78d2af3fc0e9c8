/*
 * Builds SessionInfoStorage objects for Dagger from two providers, an Android Context and an
 * IClock. get() resolves the Context first and then the clock, and passes both to newInstance in
 * that order, producing a new storage object on each call.
 */
package com.meldalor.core.session.impl.fon.domain.storage;

import android.content.Context;

import com.meldalor.core.clock.api.IClock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionInfoStorage_Factory implements Factory<SessionInfoStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<IClock> clockProvider;

  public SessionInfoStorage_Factory(Provider<Context> contextProvider,
      Provider<IClock> clockProvider) {
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public SessionInfoStorage get() {
    return newInstance(contextProvider.get(), clockProvider.get());
  }

  public static SessionInfoStorage_Factory create(Provider<Context> contextProvider,
      Provider<IClock> clockProvider) {
    return new SessionInfoStorage_Factory(contextProvider, clockProvider);
  }

  /**
   * The argument order matches the constructor: context first, then clock.
   */
  public static SessionInfoStorage newInstance(Context context, IClock clock) {
    return new SessionInfoStorage(context, clock);
  }
}
