/*
 * Supplies RootDeviceDetector objects, each built from a Context taken from the stored provider.
 * get() builds a new detector on every call, while newInstance takes a Context directly.
 */
package com.solrerix.data.core.security.impl.detector;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootDeviceDetector_Factory implements Factory<RootDeviceDetector> {
  private final Provider<Context> contextProvider;

  public RootDeviceDetector_Factory(Provider<Context> contextProvider) {
    // A null provider is stored as is and fails only when get() runs.
    this.contextProvider = contextProvider;
  }

  @Override
  public RootDeviceDetector get() {
    return newInstance(contextProvider.get());
  }

  public static RootDeviceDetector_Factory create(Provider<Context> contextProvider) {
    return new RootDeviceDetector_Factory(contextProvider);
  }

  public static RootDeviceDetector newInstance(Context context) {
    return new RootDeviceDetector(context);
  }
}
