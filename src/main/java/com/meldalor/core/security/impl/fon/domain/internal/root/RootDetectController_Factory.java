/*
 * Supplies RootDetectController instances, each built by newInstance from the Context that the
 * held provider returns at the moment get() is called.
 */
package com.meldalor.core.security.impl.fon.domain.internal.root;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootDetectController_Factory implements Factory<RootDetectController> {
  private final Provider<Context> contextProvider;

  public RootDetectController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RootDetectController get() {
    // Each call creates a new controller, and the context provider is queried on every call rather
    // than once at construction.
    return newInstance(contextProvider.get());
  }

  public static RootDetectController_Factory create(Provider<Context> contextProvider) {
    return new RootDetectController_Factory(contextProvider);
  }

  public static RootDetectController newInstance(Context context) {
    return new RootDetectController(context);
  }
}
